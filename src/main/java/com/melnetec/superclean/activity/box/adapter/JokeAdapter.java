/*
 * Binds jokes, each only a content text, into rows that can carry a native ad. The first row and
 * rows marked isAd show the ad container, reusing a response cached under the position key or
 * asking AdUtils.loadNativeAd for one. Taps on the content area reach the optional listener with
 * the bound position. updateList replaces the list and rebinds every row.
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
import model.JokeItem;

public class JokeAdapter extends RecyclerView.Adapter<JokeAdapter.JokeViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * Cached ad responses keyed by position string, kept for the adapter's lifetime and across
     * updateList.
     */
    private HashMap<String, AdNativeExpressResponse> adCache = new HashMap<>();

    private Activity activity;
    private List<JokeItem> jokeList;

    public JokeAdapter(Activity activity, List<JokeItem> jokeList) {
        this.jokeList = jokeList;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull JokeViewHolder holder, int position) {
        final JokeItem joke = jokeList.get(position);
        // Stores the same position string that serves as the cache key.
        holder.adLayout.setTag(position + "");
        holder.contentTv.setText(joke.content);

        // Row 0 always shows the ad container; later rows do only when the joke is flagged isAd.
        if (position == 0) {
            holder.adLayout.setVisibility(View.VISIBLE);
            AdNativeExpressResponse adNativeExpressResponse = adCache.get(position + "");
            if (adNativeExpressResponse != null) {
                adNativeExpressResponse.show(holder.adLayout, null);
            } else {
                // Cache miss: the loader gets the container, the cache and the key for this row.
                AdUtils.loadNativeAd(activity, holder.adLayout, adCache, position + "");
            }
        } else if (joke.isAd) {
            holder.adLayout.setVisibility(View.VISIBLE);
            AdNativeExpressResponse adNativeExpressResponse = adCache.get(position + "");
            if (adNativeExpressResponse != null) {
                adNativeExpressResponse.show(holder.adLayout, null);
            } else {
                AdUtils.loadNativeAd(activity, holder.adLayout, adCache, position + "");
            }
        } else {
            // Reset for recycled holders that last showed an ad row.
            holder.adLayout.setVisibility(View.GONE);
        }

        // Position is captured at bind time and passed to dispatchItemClick.
        holder.contentLayout.setOnClickListener(view -> {
            dispatchItemClick(position, view);
        });
    }

    @NonNull
    @Override
    public JokeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_joke, viewGroup, false);
        return new JokeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return jokeList.size();
    }

    /**
     * 替换数据并刷新全部条目
     */
    public void updateList(List<JokeItem> jokeList) {
        // Replaces the list reference only; cached ads by position remain.
        this.jokeList = jokeList;
        notifyDataSetChanged();
    }

    static class JokeViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        TextView detailTv;
        RelativeLayout adLayout;
        LinearLayout contentLayout;

        public JokeViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.joke_content_tv);
            detailTv = itemView.findViewById(R.id.joke_detail_tv);
            adLayout = itemView.findViewById(R.id.joke_ad_rl);
            contentLayout = itemView.findViewById(R.id.joke_content_ll);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void dispatchItemClick(int position, View view) {
        // Without a listener (a joke has nothing to open) a click does nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

}
