package entity;

/**
 * The auto-renewing plan of the user; an empty productName means there is none.
 */
public class RenewalOrderInfo {
    public String productName;
    /**
     * The day and the amount are text, as the backend sends them.
     */
    public String nextExecuteDay;
    public String deductionAmount;
    public String payWayName;
}
