package entity;

/**
 * How to pay an order: payWayCode is "alipay" or "wepay", and payData is the order string or JSON
 * that the payment app takes.
 */
public class PayData {
    public boolean needPay;
    public String payWayCode;
    /**
     * An Object because its form depends on payWayCode.
     */
    public Object payData;
}
