/*
 * An order to place: one product and the chosen payWayId.
 */
package entity;

public class OrderRequest {
    public OrderProduct product;
    public String payWayId;
}
