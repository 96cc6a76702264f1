/*
 * Picks an adapter and an endpoint from the type argument. Pages load on the first loadData and
 * each time the list cannot scroll further down. The loading and lastPage flags gate loadNextPage,
 * so one request runs at a time and none follows the end. The callback hands its page number to
 * onPageLoaded, which advances loadedPage, appends to items and updates the adapter and the empty
 * view. The adapter reads this same items list, so appending plus a notify is all it needs.
 */
package com.melnetec.superclean.activity.box;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.http.HttpCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.box.adapter.HealthAdapter;
import com.melnetec.superclean.activity.box.adapter.HistoryAdapter;
import com.melnetec.superclean.activity.box.adapter.JokeAdapter;

import java.util.ArrayList;
import java.util.List;

import api.ApiRequests;
import content.ContentPage;
import model.HealthItem;
import model.HistoryItem;
import model.JokeItem;

/**
 * A content list of the toolbox: health (1), jokes (2) or history (3), loaded page by page from
 * the backend as the list is scrolled to its end. A health row opens its article.
 */
public class ContentFragment extends BaseFragment {
    public static final int TYPE_HEALTH = 1;
    public static final int TYPE_JOKE = 2;
    public static final int TYPE_HISTORY = 3;
    public static final int PAGE_SIZE = 10;
    private static final String ARG_TYPE = "type";

    private int type;
    private int loadedPage;
    private boolean loading;
    private boolean lastPage;
    private final List<Object> items = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;
    private TextView emptyView;

    public static ContentFragment newInstance(int type) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView(View rootView) {
        // Missing arguments mean health. Any unknown type also falls through to the health adapter
        // and endpoint below.
        type = getArguments() == null ? TYPE_HEALTH : getArguments().getInt(ARG_TYPE, TYPE_HEALTH);
        emptyView = rootView.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (type == TYPE_JOKE) {
            // The casts only change the static type: each adapter reads the same list that
            // onPageLoaded fills.
            adapter = new JokeAdapter(activity, (List<JokeItem>) (List<?>) items);
        } else if (type == TYPE_HISTORY) {
            adapter = new HistoryAdapter(activity, (List<HistoryItem>) (List<?>) items);
        } else {
            HealthAdapter health = new HealthAdapter(activity, (List<HealthItem>) (List<?>) items);
            health.setOnItemClickListener((view, position) ->
                    DetailActivity.start(activity, ((HealthItem) items.get(position)).id));
            adapter = health;
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // False means the bottom is reached. onScrolled can fire many times there, and the
                // loading flag keeps that to one request.
                if (!view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadNextPage();
    }

    /** Asks for the page after the last one loaded, unless one is on its way or the list ended. */
    private void loadNextPage() {
        if (loading || lastPage || activity == null) {
            return;
        }
        loading = true;
        // Captured by the callback, so the answer records the page it asked for.
        int page = loadedPage + 1;
        HttpCallback<ContentPage<Object>> callback = new HttpCallback<ContentPage<Object>>(activity) {
            @Override
            protected void onSuccess(ContentPage<Object> data) {
                loading = false;
                onPageLoaded(page, data);
            }

            @Override
            protected void onError(BN_Exception exception) {
                // loadedPage is left unchanged, so the next scroll to the end asks for the same
                // page again.
                loading = false;
                if (activity != null) {
                    ToastUtil.show(activity, exception.getErrorDesc());
                }
            }
        };
        if (type == TYPE_JOKE) {
            ApiRequests.listJokes(activity, page, PAGE_SIZE, callback, false, lifecycleSubject);
        } else if (type == TYPE_HISTORY) {
            ApiRequests.listHistory(activity, page, PAGE_SIZE, callback, false, lifecycleSubject);
        } else {
            ApiRequests.listHealth(activity, page, PAGE_SIZE, callback, false, lifecycleSubject);
        }
    }

    void onPageLoaded(int page, ContentPage<Object> data) {
        // A null page or a null list counts as an empty page, which ends the list.
        List<Object> list = data == null || data.list == null ? new ArrayList<>() : data.list;
        loadedPage = page;
        items.addAll(list);
        // The list ends on a short page, or when items reach a positive total. With total 20 and
        // page size 10, the second full page ends it without a third request. With total 25, it
        // ends on the 5-item third page.
        lastPage = list.size() < PAGE_SIZE || (data != null && data.total > 0 && items.size() >= data.total);
        adapter.notifyDataSetChanged();
        // Shown only while nothing at all has loaded, not when a later page comes back empty.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
