/*
 * Public userId and token strings with no accessors, both null until assigned.
 */
package com.melnetec.superclean.bean.my;

public class BN_Person {
    public String userId;
    public String token;
}
