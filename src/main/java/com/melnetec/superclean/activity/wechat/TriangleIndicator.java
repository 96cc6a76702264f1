/*
 * Draws the page indicator of a MagicIndicator navigator as a filled triangle that points up from
 * the view's bottom edge. onPageScrolled turns the pager position into a fraction of the width and
 * asks for a redraw. onDraw rebuilds one reusable path from that fraction and the configured size
 * and colour.
 */
package com.melnetec.superclean.activity.wechat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A small triangle at the bottom, under the middle of the current page's title.
 */
public class TriangleIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int triangleWidth = 40;
    private int triangleHeight = 14;
    /**
     * Stays -1 until the first scroll callback, so nothing is drawn before then.
     */
    private float center = -1;

    public TriangleIndicator(Context context) {
        super(context);
    }

    public void setTriangleWidth(int width) {
        triangleWidth = width;
    }

    public void setTriangleHeight(int height) {
        triangleHeight = height;
    }

    public void setLineColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int count) {
        // Treats the width as count equal slots. With 4 pages, position 1 at offset 0.5 gives
        // (1+0.5+0.5)/4 = 0.5, the middle. A count of zero or less gives -1, which onDraw skips.
        center = count <= 0 ? -1 : (position + positionOffset + 0.5f) / count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (center < 0) {
            return;
        }
        float x = center * getWidth();
        path.reset();
        path.moveTo(x - triangleWidth / 2f, getHeight());
        path.lineTo(x + triangleWidth / 2f, getHeight());
        path.lineTo(x, getHeight() - triangleHeight);
        path.close();
        canvas.drawPath(path, paint);
    }
}
