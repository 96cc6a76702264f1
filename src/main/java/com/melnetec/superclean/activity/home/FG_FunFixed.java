/*
 * Shows three permission rows and lets the user grant each one. Storage uses a runtime request,
 * usage access goes through PermissionHelper, and notification access opens the system listener
 * settings page. Rows are matched to checks and actions by index alone (0 storage, 1 usage, 2
 * notification), so isGranted, fix and the items array must keep the same order. The list is
 * rebound in onResume and after a permission result, because granting happens on other screens.
 * fixNext acts only on the first missing permission; later ones wait for the next tap.
 */
package com.melnetec.superclean.activity.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.melnetec.superclean.R;
import com.melnetec.superclean.utils.PermissionHelper;

/**
 * The permission fix list: storage, usage access and notification access, each with its state;
 * a missing one opens the page that grants it, and "fix all" works through the missing ones.
 */
public class FG_FunFixed extends FG_Tab {
    /**
     * Read with a default of true, so a missing bundle or key counts as opened from the menu, and
     * only an explicit false starts fixing at once.
     */
    public static final String ARG_FROM_MENU = "fromMenu";
    /**
     * Used only for the storage request; the result callback ignores the code and just refreshes
     * the list.
     */
    private static final int REQUEST_STORAGE = 3001;
    private RecyclerView recyclerView;

    static final class Item {
        final String name;
        final String desc;

        Item(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }
    }

    /**
     * Order matters: each entry's position is the index that isGranted and fix switch on.
     */
    private final Item[] items = {
            new Item("存储权限", "扫描并清理手机中的垃圾文件"),
            new Item("应用使用情况", "识别运行中的应用以加速手机"),
            new Item("通知使用权", "整理并清理通知栏消息")};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflateLayout(R.layout.fg_fun_fixed, container);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new Adapter());
        view.findViewById(R.id.tv_fix_all).setOnClickListener(v -> fixNext());
        // Opened from the fix button rather than the menu, the list starts fixing at once.
        if (getArguments() != null && !getArguments().getBoolean(ARG_FROM_MENU, true)) {
            fixNext();
        }
        return wrapWithTitle(view, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a settings page may have changed a permission, so every row is checked
        // again.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    boolean isGranted(int index) {
        PermissionHelper helper = PermissionHelper.instance;
        if (index == 0) {
            return helper.hasStoragePermission(requireContext());
        }
        // Any index other than 0 and 1 is treated as notification access.
        return index == 1 ? helper.hasAppListPermission(requireContext()) : helper.hasNotificationListenerPermission(requireContext());
    }

    void fix(int index) {
        if (index == 0) {
            // Read and write storage are requested together; the outcome arrives in
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else if (index == 1) {
            PermissionHelper.instance.openAppListPermission(requireContext());
        } else {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    /**
     * Starts the fix for the lowest-numbered missing permission and stops; with all granted it
     * does nothing. E.g. with storage granted and usage not, index 1 opens usage access, and
     * notification waits for another tap.
     */
    private void fixNext() {
        for (int i = 0; i < items.length; i++) {
            if (!isGranted(i)) {
                fix(i);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_name)).setText(items[position].name);
            ((TextView) row.findViewById(R.id.tv_desc)).setText(items[position].desc);
            TextView state = row.findViewById(R.id.tv_state);
            boolean granted = isGranted(position);
            state.setText(granted ? "已开启" : "去开启");
            state.setBackgroundResource(granted ? R.drawable.btn_small_good_bg : R.drawable.btn_small_serious_bg);
            // Granted rows lose their listener, so only missing ones react to a tap; the position
            // captured at bind time stays valid because the array is final and never changes size.
            state.setOnClickListener(granted ? null : v -> fix(position));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}
