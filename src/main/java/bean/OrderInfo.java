/*
 * Holds one order's product name, pay way, pay date, thirdOrderNo and refund flag.
 */
package bean;

public class OrderInfo {
    public String productName;
    public String payWayName;
    public String payDate;
    public String thirdOrderNo;
    public boolean isRefund;
}
