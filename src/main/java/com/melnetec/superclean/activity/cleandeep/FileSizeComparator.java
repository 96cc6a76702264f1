/*
 * Orders big files by size, descending, by swapping the arguments of Long.compare; equal sizes
 * give 0.
 */
package com.melnetec.superclean.activity.cleandeep;

import com.melnetec.superclean.bean.BigFileBean;

import java.util.Comparator;

/** Largest file first. */
public class FileSizeComparator implements Comparator<BigFileBean> {
    @Override
    public int compare(BigFileBean o1, BigFileBean o2) {
        return Long.compare(o2.getFileSize(), o1.getFileSize());
    }
}
