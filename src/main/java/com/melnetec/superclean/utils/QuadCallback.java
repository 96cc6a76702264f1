/*
 * Callback that receives four ResultValue arguments in one call.
 */
package com.melnetec.superclean.utils;

public interface QuadCallback {
    void accept(ResultValue product, ResultValue quotient, ResultValue quotient_of, ResultValue quotient_what);
}
