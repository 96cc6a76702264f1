/*
 * Immutable data for one card: an image resource, title and description text, a router label and
 * type, and a view type, all set once in the constructor.
 */
package com.melnetec.superclean.bean;

/**
 * A card of the result page that opens another feature (routerType).
 */
public class FunctionModuleBean {
    private final int imgId;
    /**
     * CharSequence lets titles and descriptions carry styled spans.
     */
    private final CharSequence title;
    private final CharSequence desc;
    private final String routerDesc;
    private final int routerType;
    private final int viewType;

    public FunctionModuleBean(int imgId, CharSequence title, CharSequence desc, String routerDesc, int routerType, int viewType) {
        this.imgId = imgId;
        this.title = title;
        this.desc = desc;
        this.routerDesc = routerDesc;
        this.routerType = routerType;
        this.viewType = viewType;
    }

    public int getImgId() {
        return imgId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public String getRouterDesc() {
        return routerDesc;
    }

    public int getRouterType() {
        return routerType;
    }

    public int getViewType() {
        return viewType;
    }
}
