/*
 * Binds purchasable products to rows, showing a title, a sell price formatted to two decimals, an
 * optional struck-through old price, an optional tag badge and an attribute text looked up under
 * key1. One row is marked selected by selectedPosition, which drives the container's selected
 * state and the price color. setSelectedPosition moves that mark and rebinds only the two affected
 * rows.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.utils.NumberFormatUtils;
import com.melnetec.superclean.utils.TextSizeUtils;

import entity.PayProductBean;

import java.util.List;

public class ChoosePayAdapter extends BaseQuickAdapter<PayProductBean, BaseViewHolder> {
    private int selectedPosition = 0;
    private int lastPosition = 0;

    /**
     * 提供一个带参数的构造函数
     *
     *
     * @param layoutResId 布局id
     * @param data        列表数据
     */
    public ChoosePayAdapter(int layoutResId, @Nullable List<PayProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PayProductBean item) {
        ConstraintLayout choosePayItemCl = (ConstraintLayout) holder.getView(R.id.choosePayItemCl);
        holder.setText(R.id.titleTv, item.productName);
        TextView priceTv = (TextView) holder.getView(R.id.priceTv);
        TextView oldPriceTv = (TextView) holder.getView(R.id.oldPriceTv);
        // Only the exact string "0" hides the old price, and any other value such as "0.00" is
        // shown. It is hidden with INVISIBLE rather than GONE, so the row keeps its layout space.
        if (item.scribePrice.equals("0")) {
            oldPriceTv.setVisibility(View.INVISIBLE);
        } else {
            oldPriceTv.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with strikethrough alone, which is why
            // anti-aliasing is switched back on in the next line.
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            oldPriceTv.getPaint().setAntiAlias(true);// 抗锯齿
            oldPriceTv.setText(String.format(holder.itemView.getContext().getString(R.string.money_unit_text), NumberFormatUtils.formatScale(item.scribePrice, 2)));
        }
        TextView tagTv = (TextView) holder.getView(R.id.tagTv);
        // A null or empty tag collapses the badge with GONE, and the badge takes no space.
        if (!TextUtils.isEmpty(item.tag)) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(item.tag);
        } else {
            tagTv.setVisibility(View.GONE);
        }
        // Both the container's selected view state and the price color follow whether this row is
        // the selected one.
        if (holder.getLayoutPosition() == selectedPosition) {
            choosePayItemCl.setSelected(true);
            priceTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_fb6b58));
        } else {
            choosePayItemCl.setSelected(false);
            priceTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
        }
        priceTv.setText(TextSizeUtils.spanSize(String.format(holder.itemView.getContext().getString(R.string.money_unit_text), NumberFormatUtils.formatScale(item.sellPrice, 2)), R.dimen.sp_12));
        //设置属性值显示
        String attribuStr = ChoosePayActivity.getAttributionValue(item.attributionList, "key1");
        // A missing or empty attribute explicitly clears the text, because a recycled row would
        // otherwise keep the previous product's value.
        if (attribuStr != null && !attribuStr.isEmpty()) {
            holder.setText(R.id.dayPriceTv, attribuStr);
        } else {
            holder.setText(R.id.dayPriceTv, "");
        }
    }

    // 设置选中位置
    public void setSelectedPosition(int position) {
        // The old position is saved before it is replaced, so the newly selected row and the
        // previously selected row are both rebound. Selecting the row that is already selected
        // just rebinds it twice.
        lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(lastPosition);
    }
}
