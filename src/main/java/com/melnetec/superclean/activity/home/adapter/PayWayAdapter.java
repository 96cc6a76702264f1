/*
 * Binds payment methods to RecyclerView rows: each row shows its name, and its icon and text color
 * switch between selected and unselected styles by comparing the layout position with
 * selectedPosition. Row 0 starts selected, and setSelectedPosition rebinds just the old and new
 * rows.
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

public class PayWayAdapter extends BaseQuickAdapter<PayWayBean, BaseViewHolder> {
    /**
     * Index of the highlighted row, 0 until setSelectedPosition changes it.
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
    public PayWayAdapter(int layoutResId, @Nullable List<PayWayBean> data) {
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
        // Keeping the former index lets the old row be redrawn unselected while the new one is
        // redrawn selected. For example, moving from 1 to 3 rebinds rows 3 and 1.
        lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(lastPosition);
    }
}
