/*
 * Orders audio files by size, descending, by swapping the arguments of Long.compare; equal sizes
 * give 0.
 */
package com.melnetec.superclean.activity.cleanaudio;

import com.melnetec.superclean.bean.AudioFileBean;

import java.util.Comparator;

/** Largest file first. */
public class AudioSizeComparator implements Comparator<AudioFileBean> {
    @Override
    public int compare(AudioFileBean o1, AudioFileBean o2) {
        return Long.compare(o2.getSize(), o1.getSize());
    }
}
