/*
 * A key and value pair, listed per product in attributionList.
 */
package entity;

public class AttributionEntity {
    public String attributionKey;
    public String attributionValue;
}
