package com.melnetec.superclean.bean.eventtypes;

/**
 * Posted sticky by the start screen so that the home screen shows its interstitial.
 */
public class ET_HomeInterADShow {
}
