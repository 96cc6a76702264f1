/*
 * Binds each VideoFileBean to a thumbnail, its formatted size and a check box. Tick state is kept
 * on the bean itself, in the list the caller passed, which the adapter stores by reference. A tap
 * flips the bean's state, redraws that row and tells the optional listener the signed size change,
 * so the listener can keep a running total without rereading the list.
 */
package com.melnetec.superclean.activity.cleanvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.VideoFileBean;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.common.android.library_imageloader.ImageLoader;

import java.util.List;

/** Grid of videos; tapping a cell ticks it and reports the change. */
public class VideoCleanAdapter extends RecyclerView.Adapter<VideoCleanAdapter.ViewHolder> {
    private final Context context;
    private final List<VideoFileBean> list;
    private SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged(boolean selected, long sizeChange);
    }

    public VideoCleanAdapter(Context context, List<VideoFileBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_clean, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoFileBean item = list.get(position);
        ImageLoader.loadImage(context, item.getThumbPath(), holder.ivThumb);
        holder.tvSize.setText(FileSizeUtils.formatSize(context, item.getSize()));
        holder.checkBox.setChecked(item.isCheck());
        // The whole cell takes the tap; the check box only mirrors the bean's state at bind time.
        holder.itemView.setOnClickListener(v -> {
            item.setCheck(!item.isCheck());
            // getAdapterPosition gives the row's current position, not the position it had when it
            // was bound.
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) {
                // Positive when ticked, negative when unticked. Ticking and then unticking a 50 MB
                // video reports +50 MB and then −50 MB, which nets to zero.
                listener.onSelectionChanged(item.isCheck(), item.isCheck() ? item.getSize() : -item.getSize());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvSize;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvSize = itemView.findViewById(R.id.tv_size);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
