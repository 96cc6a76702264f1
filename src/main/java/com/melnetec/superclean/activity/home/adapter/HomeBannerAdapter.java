/*
 * Builds each banner page in code as a full-size centred TextView; the data item is ignored, and
 * the page's text and colour come from its position alone.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * The banner of the membership page: one page per membership benefit.
 */
public class HomeBannerAdapter extends BaseBannerAdapter<Object> {
    static final String[] BENEFITS = {"深度清理 释放更多空间", "一键加速 手机更流畅", "专属特权 畅享全部功能"};
    private static final int[] COLORS = {Color.rgb(0x00, 0xC4, 0x59), Color.rgb(0x19, 0xA9, 0xFE), Color.rgb(0xFB, 0x6B, 0x58)};

    @Override
    public View createView(ViewGroup parent, Object data, int position, int pageSize) {
        TextView page = new TextView(parent.getContext());
        // Both arrays wrap by modulo, e.g. position 4 shows BENEFITS[1] on COLORS[1]; the two
        // arrays have the same length, so each text keeps its colour.
        page.setText(BENEFITS[position % BENEFITS.length]);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(Color.WHITE);
        page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        page.setBackgroundColor(COLORS[position % COLORS.length]);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }
}
