/*
 * Binds health items, each a title and content, into rows that can also carry a native ad. The
 * first row, and any row whose item is marked isAd, shows its ad container. A cached ad response
 * for that position is shown, or else AdUtils.loadNativeAd is asked to load one. Taps on the
 * content area go to the listener set by setOnItemClickListener. updateList swaps the whole list
 * and rebinds every row.
 */
package com.melnetec.superclean.activity.box.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.utils.AdUtils;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.HashMap;
import java.util.List;

import listener.OnItemClickListener;
import model.HealthItem;

public class HealthAdapter extends RecyclerView.Adapter<HealthAdapter.HealthViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * Ad responses keyed by row position as a string. Keys stay after updateList, so a cached ad
     * is shown for whatever item now sits at that position.
     */
    private HashMap<String, AdNativeExpressResponse> adCache = new HashMap<>();

    private Activity activity;
    private List<HealthItem> healthList;

    public HealthAdapter(Activity activity, List<HealthItem> healthList) {
        this.healthList = healthList;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull HealthViewHolder holder, int position) {
        final HealthItem health = healthList.get(position);
        // The tag holds the same position key used for the cache lookup below.
        holder.adLayout.setTag(position + "");
        holder.titleTv.setText(health.title);
        holder.contentTv.setText(health.content);
        // Row 0 always gets an ad container, whatever its isAd flag; other rows get one only when
        // isAd is set.
        if (position == 0) {
            holder.adLayout.setVisibility(View.VISIBLE);
            AdNativeExpressResponse adNativeExpressResponse = adCache.get(position + "");
            if (adNativeExpressResponse != null) {
                adNativeExpressResponse.show(holder.adLayout, null);
            } else {
                // Nothing cached for this position yet; the activity, container, cache and key are
                // handed to the loader.
                AdUtils.loadNativeAd(activity, holder.adLayout, adCache, position + "");
            }
        } else if (health.isAd) {
            holder.adLayout.setVisibility(View.VISIBLE);
            AdNativeExpressResponse adNativeExpressResponse = adCache.get(position + "");
            if (adNativeExpressResponse != null) {
                adNativeExpressResponse.show(holder.adLayout, null);
            } else {
                AdUtils.loadNativeAd(activity, holder.adLayout, adCache, position + "");
            }
        } else {
            // Hidden explicitly because a recycled holder may still show the container from an
            // earlier ad row.
            holder.adLayout.setVisibility(View.GONE);
        }

        // The lambda captures the position at bind time; the listener receives that index.
        holder.contentLayout.setOnClickListener(view -> {
            dispatchItemClick(position, view);
        });
    }

    @NonNull
    @Override
    public HealthViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_health, viewGroup, false);
        return new HealthViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return healthList.size();
    }

    /**
     * 替换数据并刷新全部条目
     */
    public void updateList(List<HealthItem> healthList) {
        // Only the reference is replaced; notifyDataSetChanged rebinds all visible rows against
        // the new list.
        this.healthList = healthList;
        notifyDataSetChanged();
    }

    static class HealthViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TextView detailTv;
        RelativeLayout adLayout;
        LinearLayout contentLayout;

        public HealthViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.health_title_tv);
            contentTv = itemView.findViewById(R.id.health_content_tv);
            detailTv = itemView.findViewById(R.id.health_detail_tv);
            adLayout = itemView.findViewById(R.id.health_ad_rl);
            contentLayout = itemView.findViewById(R.id.health_content_ll);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void dispatchItemClick(int position, View view) {
        // setOnItemClickListener must be called before the first tap reaches here.
        itemClickListener.onItemClick(view, position);
    }
}
