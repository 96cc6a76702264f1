/*
 * A horizontal LinearLayout built entirely in code. The constructor adds two text views: the title
 * takes all spare width on the left, and the content sits at its natural width on the right. The
 * title starts from the menuTitle XML attribute. setTitle and setContent replace either text
 * later.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetec.superclean.R;

/**
 * A menu row: the title on the left and a note on the right.
 */
public class HorizonMenuView extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;

    public HorizonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels and truncates; at density 2.75 this is 44 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView = new TextView(context);
        contentView.setTextColor(Color.rgb(0x8C, 0x8C, 0x8C));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A width of 0 with weight 1 makes the title fill whatever the content leaves, which
        // pushes the content to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Reads the attributes set on this view in XML. getString returns null when menuTitle is
        // absent, which leaves the title empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizonMenuView);
        titleView.setText(a.getString(R.styleable.HorizonMenuView_menuTitle));
        // Returns the TypedArray to the system, so it must not be read after this line.
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
