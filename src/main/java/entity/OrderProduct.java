/*
 * The product id, quantity and SKU id of an order line, all set by the constructor.
 */
package entity;

public class OrderProduct {
    public String productId;
    public int count;
    public String skuId;

    public OrderProduct(String productId, int count, String skuId) {
        this.productId = productId;
        this.count = count;
        this.skuId = skuId;
    }
}
