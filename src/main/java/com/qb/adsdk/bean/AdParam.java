/*
 * Settings for one ad: the scene it is shown in, and the width in dp used for ads the network
 * renders.
 */
package com.qb.adsdk.bean;

public class AdParam {
    public String scenes;
    public float widthDp;
}
