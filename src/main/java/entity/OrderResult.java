/*
 * The answer to an order, holding the PayData for paying it.
 */
package entity;

public class OrderResult {
    public PayData payData;
}
