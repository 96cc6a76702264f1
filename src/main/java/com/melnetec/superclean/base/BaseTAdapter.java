/*
 * Shared base for BaseQuickAdapter lists whose items are AdapterItem, each list using one layout
 * resource and BaseViewHolder. Its only addition is keeping the given AC_Base so subclasses can
 * reach the hosting screen.
 */
package com.melnetec.superclean.base;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.android.library_common.util_ui.AC_Base;

import java.util.List;

public abstract class BaseTAdapter<T extends AdapterItem> extends BaseQuickAdapter<T, BaseViewHolder> {
    protected AC_Base activity;

    public BaseTAdapter(int layoutResId, AC_Base activity, @Nullable List<T> data) {
        super(layoutResId, data);
        this.activity=activity;
    }

}
