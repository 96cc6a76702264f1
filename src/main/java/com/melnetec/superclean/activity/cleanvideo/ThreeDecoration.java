/*
 * Gives each cell a left offset that shrinks by a third of space per column and a right offset
 * that grows by the same step. Every gap between cells and both outer edges then equal space.
 */
package com.melnetec.superclean.activity.cleanvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing (in px) around the cells of a three-column grid. */
public class ThreeDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ThreeDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % 3;
        // With space 30, columns 0, 1 and 2 get left/right offsets of 30/10, 20/20 and 10/30, so
        // each inner gap is 10+20 or 20+10, which is 30.
        outRect.left = space - column * space / 3;
        outRect.right = (column + 1) * space / 3;
        outRect.bottom = space;
    }
}
