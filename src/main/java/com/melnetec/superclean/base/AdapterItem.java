package com.melnetec.superclean.base;

/**
 * Base of the items a BaseTAdapter lists.
 */
public class AdapterItem {
}
