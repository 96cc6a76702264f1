/*
 * Fills a horizontal strip with one row per daily weather entry, each showing a day label and a
 * date. The first three rows get fixed labels for yesterday, today and tomorrow, and later rows
 * use the entry's week text. The row matching selectedPosition is drawn bold and black with a
 * background. Taps go to the listener, which in WeatherFragment updates the header and then calls
 * setSelectedPosition.
 */
package com.melnetec.superclean.activity.box.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.R;

import java.util.List;

import listener.OnItemClickListener;
import model.WeatherInfo;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * Row indices are 0 or more, so this initial value highlights no row until setSelectedPosition
     * is called.
     */
    private int selectedPosition = -5;
    private List<WeatherInfo> weatherList;

    public WeatherAdapter(List<WeatherInfo> weatherList) {
        this.weatherList = weatherList;
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherViewHolder holder, int position) {
        final WeatherInfo weather = weatherList.get(position);
        // Label by index: 0 yesterday, 1 today, 2 tomorrow; e.g. index 4 shows weather.week
        // instead.
        switch (position) {
            case 0:
                holder.weekTv.setText("昨天");
                break;
            case 1:
                holder.weekTv.setText("今天");
                break;
            case 2:
                holder.weekTv.setText("明天");
                break;
            default:
                holder.weekTv.setText(weather.week);
                break;
        }

        // Both branches set colour, typeface and background, because a recycled holder may carry
        // the previous row's highlight.
        if (selectedPosition == position) {
            holder.weekTv.setTextColor(Color.BLACK);
            holder.dateTv.setTextColor(Color.BLACK);
            holder.weekTv.setTypeface(Typeface.DEFAULT_BOLD);
            holder.dateTv.setTypeface(Typeface.DEFAULT_BOLD);
            holder.itemView.setBackgroundResource(R.drawable.bg_weather_item);
        } else {
            holder.weekTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_black_60));
            holder.dateTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_black_60));
            holder.weekTv.setTypeface(Typeface.DEFAULT);
            holder.dateTv.setTypeface(Typeface.DEFAULT);
            // Resource 0 removes the background.
            holder.itemView.setBackgroundResource(0);
        }

        holder.dateTv.setText(weather.today);
        holder.itemView.setOnClickListener(view -> {
            dispatchItemClick(position, view);
        });
    }

    @NonNull
    @Override
    public WeatherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_weather, viewGroup, false);
        return new WeatherViewHolder(view);
    }

    /**
     * Rebinding all rows is what clears the highlight from the previously selected row.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return weatherList.size();
    }

    static class WeatherViewHolder extends RecyclerView.ViewHolder {
        TextView weekTv;
        TextView dateTv;

        public WeatherViewHolder(@NonNull View itemView) {
            super(itemView);
            weekTv = itemView.findViewById(R.id.weather_week_tv);
            dateTv = itemView.findViewById(R.id.weather_date_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void dispatchItemClick(int position, View view) {
        // Assumes setOnItemClickListener was called before the first tap.
        itemClickListener.onItemClick(view, position);
    }
}
