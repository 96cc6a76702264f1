/*
 * Three public strings with no accessors, each null until assigned.
 */
package com.melnetec.superclean.bean.my.hm;

public class HM_Feedback {
    public String content;
    public String contact;
    public String tag;
}
