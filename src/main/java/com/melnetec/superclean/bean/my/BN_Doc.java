/*
 * A title and a url in public fields, both null until assigned.
 */
package com.melnetec.superclean.bean.my;

public class BN_Doc {
    public String title;
    public String url;
}
