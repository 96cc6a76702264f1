/*
 * Shows a full-screen list of notification items with a count, a back button and a clear button.
 * Views are found in onCreateView, and the list is filled in onActivityCreated once they exist.
 * The clear button asks the listener service to clear and then rebuilds the list and the count.
 * Each rebuild loads items from NotificationItem.mock and wraps them in a fresh adapter. The
 * fragment also registers as its host's key listener and as an ET_Clean subscriber, but neither
 * handler acts on what it receives.
 */
package com.melnetec.superclean.activity.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.NotificationItem;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.service.CwListenerService;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationListFragment extends FG_Tab implements OnKeyDownListener {
    private RecyclerView recyclerView;
    private TextView totalText;

    private void initViews(View view){
        // The status bar becomes transparent and, with fitsSystemWindows false, the layout draws
        // under it.
        ImmersionBar.with(getActivity()).transparentStatusBar()
                .fitsSystemWindows(false).init();
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.totalText = (TextView) view.findViewById(R.id.tv_total);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // With nested scrolling off, the list's scrolling does not coordinate with an enclosing
        // scrolling parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through the listener service's shared instance; the list is then
                // shown as it is after clearing.
                CwListenerService.getInstance().clearNotifications();
                showNotifications();
            }
        });
    }

    public static NotificationListFragment newInstance() {
        NotificationListFragment fragment = new NotificationListFragment();
        // The arguments are an empty Bundle, and nothing reads them back.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here rather than in onCreate because totalText and recyclerView are only
        // assigned in onCreateView, which comes first.
        showNotifications();
    }

    private void showNotifications() {
        // The total text is the count of the notifications listed.
        List<NotificationItem> items = NotificationItem.mock(requireContext());
        totalText.setText(String.valueOf(items.size()));
// bind recyclerView data

        NotificationAdapter adapter = new NotificationAdapter(requireActivity(), items);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key events are routed here only when the host is an AC_ContainFGBase; other hosts never
        // call onKeyDown.
        if (getActivity() instanceof AC_ContainFGBase){
            ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
        }
        setEventBusEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflateView(R.layout.fragment_notification_list, container);
        // Views are looked up on the wrapped view, whose tree contains the inflated layout.
        contentView = wrapWithTitle(contentView,"");
        initViews(contentView);
        return contentView;
    }

    /**
     * Returns true only while a host is attached and is neither finishing nor destroyed; a null
     * host yields false before the other checks run.
     */
    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean cleanBean) {
        // This runs on the main thread. The one listed task id is matched but does nothing, and
        // all other ids fall through unhandled.
        switch (cleanBean.taskId) {
            case ET_Clean.TASKID_REFRESH_SELECT_SIZE:
                break;                   //刷新选中size

        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    private static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>{

        private List<NotificationItem> items;


        /**
         * The activity argument is not stored; the adapter keeps the caller's list reference as
         * given.
         */
        public NotificationAdapter(Activity activity, List<NotificationItem> dataList) {
            items = dataList;
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder holder, int position) {
            NotificationItem item = items.get(position);
            holder.iconView.setImageDrawable(item.appIconDrawable);
            holder.titleView.setText(item.title);
            holder.descView.setText(item.content);
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the item root's layout_width and layout_height are not applied,
            // so the layout manager's default parameters are used.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notification_item,null);
            return new NotificationViewHolder(root);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        private static class NotificationViewHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            TextView descView;
            ImageView iconView;


            /**
             * Child views are looked up once per holder, so binding reuses them instead of
             * searching the row each time.
             */
            public NotificationViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                descView = (TextView) itemView.findViewById(R.id.tv_desc);
                iconView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            }
        }
    }
}
