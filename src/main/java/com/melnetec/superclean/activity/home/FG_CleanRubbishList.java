/*
 * Shows installed apps from CacheScanManager as ticked rows; the button kills the ticked apps'
 * processes and opens FG_CleanRublishing with a percentage of RAM. Selection is stored on each
 * BN_AppInfo rather than in a separate set, so row taps and the select-all box both write through
 * item.setSelected. loadItems and startClean are protected hooks, called from onCreateView and
 * from the button. FG_CleanVideoRubbishList replaces both hooks and reuses the list, the adapter
 * and open. The isSpeed argument set by createArgs chooses the animation type.
 */
package com.melnetec.superclean.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.manager.CacheScanManager;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The running apps to speed up, all ticked; the button stops the ticked ones and plays the speed
 * (or red packet) animation.
 */
public class FG_CleanRubbishList extends FG_Tab {

    /**
     * Filled by loadItems before the adapter is attached; subclasses add their own rows here.
     */
    protected final List<BN_AppInfo> items = new ArrayList<>();
    /**
     * Held as a field so subclasses can relabel the button after super.onCreateView returns.
     */
    protected TextView tvClean;

    public static Bundle createArgs(boolean isSpeed) {
        Bundle args = new Bundle();
        args.putBoolean("isSpeed", isSpeed);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the file-list layout, so the button found below is the tv_delete view with a new
        // label.
        View view = inflateView(R.layout.activity_file_list, container);
        loadItems();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        CheckBox checkBox = view.findViewById(R.id.check_box);
        tvClean = view.findViewById(R.id.tv_delete);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.expend_rublish_list_content, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The size column shows cache plus memory bytes, and the subtitle is fixed text.
                BN_AppInfo item = items.get(position);
                View row = holder.itemView;
                ((ImageView) row.findViewById(R.id.iv_res)).setImageDrawable(item.getIcon());
                ((TextView) row.findViewById(R.id.tv_title)).setText(item.getAppName());
                ((TextView) row.findViewById(R.id.tv_subtitle)).setText("建议清理");
                ((TextView) row.findViewById(R.id.tv_size)).setText(FileSizeUtils.formatSize(row.getContext(), item.cacheSize + item.memorySize));
                ((ImageView) row.findViewById(R.id.iv_select)).setImageResource(item.isSelected() ? R.drawable.icon_runlish_selected : R.drawable.icon_runlish_unselected);
                row.setOnClickListener(v -> {
                    // Flips only this item's flag; the select-all box is left as it is.
                    item.setSelected(!item.isSelected());
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // Starts checked to match loadItems, which ticks every row.
        checkBox.setChecked(true);
        checkBox.setOnClickListener(v -> {
            // The box's state after the click is copied to every item, ticking or unticking them
            // all.
            for (BN_AppInfo item : items) {
                item.setSelected(checkBox.isChecked());
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        });
        tvClean.setText("立即加速");
        tvClean.setOnClickListener(v -> startClean());
        view.findViewById(R.id.iv_back).setOnClickListener(v -> finishActivity());
        return view;
    }

    protected void loadItems() {
        for (BN_AppInfo app : CacheScanManager.Companion.getInstance().getInstalledApps()) {
            // Every app starts selected.
            app.setSelected(true);
            items.add(app);
        }
    }

    /**
     * Only selected apps are killed and counted; memory is the sum of their memorySize.
     */
    protected void startClean() {
        ArrayList<String> packages = new ArrayList<>();
        long memory = 0;
        for (BN_AppInfo item : items) {
            if (item.isSelected()) {
                packages.add(item.getPackageName());
                memory += item.memorySize;
            }
        }
        CacheScanManager.Companion.getInstance().killProcesses(requireContext(), packages);
        // RAM in use is read after the kill call. Example: 300 MB of memory over 1500 MB in use
        // gives 20; more memory than is in use is capped at 100, and zero or negative use gives 0.
        long used = FileSizeUtils.getTotalRam(requireContext()) - FileSizeUtils.getAvailableRam(requireContext());
        float percent = used > 0 ? Math.min(100f, memory * 100f / used) : 0f;
        // requireArguments throws IllegalStateException when the fragment has no arguments, so the
        // host must pass the bundle from createArgs.
        int type = requireArguments().getBoolean("isSpeed") ? FG_CleanRublishing.TYPE_SPEED : FG_CleanRublishing.TYPE_RED_PACKET;
        // The floor of 1 keeps the figure positive, so selecting nothing still passes 1.
        open(FG_CleanRublishing.createArgs(type, Math.max(1f, percent)));
    }

    protected void open(Bundle args) {
        // Launches the container activity that hosts FG_CleanRublishing with these args, then
        // calls finishActivity.
        Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanRublishing.class.getName(), "", args);
        startActivity(intent);
        finishActivity();
    }
}
