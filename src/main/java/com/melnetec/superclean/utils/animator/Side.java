package com.melnetec.superclean.utils.animator;

/**
 * The side a clip animation bends toward.
 */
public enum Side {
    /**
     * RIGHT moves the arc's control point to larger x, and LEFT moves it to smaller x.
     */
    LEFT, RIGHT
}
