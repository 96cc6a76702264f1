/*
 * Inflates each row from the layout a subclass names for its view type and wraps it in a
 * BaseViewHolder. It then passes the holder, the item at that position and the position to
 * convert. The list is kept by reference, so the owner changes it and then notifies the adapter.
 */
package com.melnetec.superclean.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list the screen owns: subclasses name the row layout and fill a
 * row in convert.
 */
public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    protected final List<T> list;

    public BaseRecyAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract int getItemLayoutId(ViewGroup parent, int viewType);

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(parent, viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return list == null ? 0 : list.size();
    }
}
