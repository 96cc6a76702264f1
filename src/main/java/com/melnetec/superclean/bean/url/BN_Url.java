/*
 * A single public url string, null until assigned.
 */
package com.melnetec.superclean.bean.url;

public class BN_Url {
    public String url;
}
