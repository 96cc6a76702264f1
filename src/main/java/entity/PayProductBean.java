/*
 * A product offered for sale: ids, name, sellPrice and scribePrice as text, a tag, its
 * attributions and payment ways.
 */
package entity;

import java.util.ArrayList;

public class PayProductBean {
    public String productId;
    public String productSkuId;
    public String productName;
    public String sellPrice;
    public String scribePrice;
    public String tag;
    public ArrayList<AttributionEntity> attributionList;
    public ArrayList<PayWayBean> payWayList;
}
