/*
 * A payment way that a product accepts, given by id and name.
 */
package entity;

public class PayWayBean {
    public String id;
    public String name;
}
