package com.melnetec.superclean.utils;

/**
 * One value handed to a QuadCallback.
 */
public class ResultValue {
    /**
     * Any type can be held; the receiver casts it.
     */
    public final Object value;

    public ResultValue(Object value) {
        this.value = value;
    }
}
