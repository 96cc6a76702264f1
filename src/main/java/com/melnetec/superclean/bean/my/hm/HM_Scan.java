/*
 * A public double and a public int with no accessors, both zero until assigned.
 */
package com.melnetec.superclean.bean.my.hm;

public class HM_Scan {
    public double memory;
    public int type;
}
