package model;

/**
 * The product offered on the Mine tab's buy button.
 */
public class PriceInfo {
    public String tag;
    /**
     * The price is text, as the backend sends it.
     */
    public String sellPrice;
}
