/*
 * The products on sale, with a deviceAttribution flag alongside them.
 */
package entity;

import java.util.List;

public class ProductListEntity {
    public List<PayProductBean> list;
    public boolean deviceAttribution;
}
