/*
 * Binds history items into rows that show only a title, plus a native ad in some rows. Row 0 and
 * rows whose item is marked isAd show the ad container. A response cached under the position key
 * is shown again, or else AdUtils.loadNativeAd is asked to load one. Rows take no clicks, and
 * updateList swaps the list and rebinds every row.
 */
package com.melnetec.superclean.activity.box.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.utils.AdUtils;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.HashMap;
import java.util.List;

import model.HistoryItem;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Ad responses keyed by position string; because keys are positions, an ad stays tied to a
     * slot across updateList calls.
     */
    private HashMap<String, AdNativeExpressResponse> adCache = new HashMap<>();

    private Activity activity;
    private List<HistoryItem> historyList;

    public HistoryAdapter(Activity activity, List<HistoryItem> historyList) {
        this.historyList = historyList;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        final HistoryItem history = historyList.get(position);
        // Tag and cache key are the same position string.
        holder.adLayout.setTag(position + "");
        holder.titleTv.setText(history.title);
        // Row 0 always shows an ad container, whatever its item's isAd flag says.
        if (position == 0) {
            holder.adLayout.setVisibility(View.VISIBLE);
            AdNativeExpressResponse adNativeExpressResponse = adCache.get(position + "");
            if (adNativeExpressResponse != null) {
                adNativeExpressResponse.show(holder.adLayout, null);
            } else {
                // On a cache miss the loader receives the cache and key together with the
                // container.
                AdUtils.loadNativeAd(activity, holder.adLayout, adCache, position + "");
            }
        } else if (history.isAd) {
            holder.adLayout.setVisibility(View.VISIBLE);
            AdNativeExpressResponse adNativeExpressResponse = adCache.get(position + "");
            if (adNativeExpressResponse != null) {
                adNativeExpressResponse.show(holder.adLayout, null);
            } else {
                AdUtils.loadNativeAd(activity, holder.adLayout, adCache, position + "");
            }
        } else {
            // Recycled holders are reset so an ad container does not linger on a plain row.
            holder.adLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * 替换数据并刷新全部条目
     */
    public void updateList(List<HistoryItem> historyList) {
        // Swaps the list reference and rebinds all rows; the ad cache is kept.
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        RelativeLayout adLayout;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.history_title_tv);
            adLayout = itemView.findViewById(R.id.history_ad_rl);
        }
    }
}
