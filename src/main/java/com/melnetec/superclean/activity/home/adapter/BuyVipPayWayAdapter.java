/*
 * Binds a list of payment methods to RecyclerView rows, showing each name with a selected or
 * unselected icon and text color depending on whether the row's layout position equals
 * selectedPosition. The first row starts selected, and setSelectedPosition moves the mark by
 * rebinding only the old and new rows.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melnetec.superclean.R;

import entity.PayWayBean;

import java.util.List;

public class BuyVipPayWayAdapter extends BaseQuickAdapter<PayWayBean, BaseViewHolder> {
    /**
     * Row drawn as selected; it starts at 0, so the first row is highlighted before any call to
     * setSelectedPosition.
     */
    private int selectedPosition = 0;
    private int lastPosition = 0;

    /**
     * 提供一个带参数的构造函数
     *
     *
     * @param layoutResId 布局id
     * @param data        列表数据
     */
    public BuyVipPayWayAdapter(int layoutResId, @Nullable List<PayWayBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PayWayBean item) {
        ImageView payWayIv = (ImageView) holder.getView(R.id.payWayIv);
        TextView payWayNameTv = (TextView) holder.getView(R.id.payWayNameTv);
        payWayNameTv.setText(item.name);
        if (holder.getLayoutPosition() == selectedPosition) {
            payWayIv.setImageResource(R.drawable.ic_choose_pay_select);
            payWayNameTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_bbbbbb));
        } else {
            payWayIv.setImageResource(R.drawable.ic_choose_pay_unselect);
            payWayNameTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_666666));
        }
    }

    public void setSelectedPosition(int position) {
        // The previous position is saved before it is overwritten so both rows get rebound, the
        // new one gaining the selected look and the old one losing it. For example, selecting 2
        // while 0 is selected rebinds rows 2 and 0.
        lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(lastPosition);
    }
}
