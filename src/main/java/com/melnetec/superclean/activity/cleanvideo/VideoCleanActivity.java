/*
 * Lists the device's videos from MediaStore in a three-column grid, lets the user tick them and
 * deletes the ticked files. initData starts startLoading, whose io-thread work in loadVideos fills
 * videoList; the main-thread onCompleted then calls showVideoList, which builds the adapter or
 * shows the empty view. The adapter's selection listener and the select-all checkbox keep the
 * delete button's text in step with the ticked size. onClick reads that text's length to decide
 * whether anything is selected. videoList is shared by all of these paths, and adapter exists only
 * after a load finds at least one video.
 */
package com.melnetec.superclean.activity.cleanvideo;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.SuperCleanApplication;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.VideoFileBean;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.DialogHelper;
import com.melnetec.superclean.utils.AnalyticsHelper;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频清理
 */
public class VideoCleanActivity extends BaseActivity {

    /**
     * Filled by ButterKnife from the layout returned by getLayoutId.
     */
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.tv_delete)
    TextView tvDelete;


    /**
     * Stays null until showVideoList finds at least one video, so deleteSelected and setAllChecked
     * rely on a non-empty list having been shown.
     */
    private VideoCleanAdapter adapter;
    /**
     * Replaced on the io thread by loadVideos and read on the main thread afterwards; null until
     * the first load runs.
     */
    private List<VideoFileBean> videoList;
    /**
     * Kept so onDestroy can stop delivery of the load result.
     */
    private Subscription loadSubscription;
    /**
     * Of these columns, loadVideos reads only _ID, DATA and SIZE.
     */
    private static final String[] videoProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.IS_PRIVATE,
            MediaStore.Video.Media.TAGS,
            MediaStore.Video.Media.CATEGORY,
            MediaStore.Video.Media.LANGUAGE,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.MINI_THUMB_MAGIC,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BOOKMARK
    };
    /**
     * Only DATA is read from each thumbnail row.
     */
    private static final String[] thumbProjection = {
            MediaStore.Video.Thumbnails.DATA,       // 缩略图文件路径
            MediaStore.Video.Thumbnails.VIDEO_ID,   // 视频ID
            MediaStore.Video.Thumbnails.KIND,
            MediaStore.Video.Thumbnails.WIDTH,
            MediaStore.Video.Thumbnails.HEIGHT
    };

    /**
     * Written only by setAllChecked and logged; calcSelectedSize sums into a local variable of the
     * same name, so the size shown on the button never comes from this field.
     */
    private long selectedSize;

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_clean;
    }

    /**
     * Maps the ad slot key "l2001" to the rlAd container and hands the map to AdUtils.
     */
    private void showAd() {
        HashMap<String, ViewGroup> hashMap = new HashMap<>();
        hashMap.put("l2001", rlAd);
        AdUtils.loadAds(this, hashMap, 0);
    }

    /**
     * Removes checked items from videoList while iterating, which is why the Iterator is used:
     * removing through the list inside a for-each would throw ConcurrentModificationException. An
     * item whose file is still there after the delete stays listed, unticked.
     */
    private void deleteSelected() {
        // Set once any ticked file is still on disk after its delete.
        boolean failed = false;
        Iterator<VideoFileBean> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoFileBean item = iterator.next();
            if (item.isCheck()) {
                File file = new File(item.getPath());
                // The boolean result of delete is not used; the exists check below decides
                // success.
                file.delete();
                if (file.exists()) {
                    item.setCheck(false);
                    failed = true;
                } else {
                    iterator.remove();
                }
            }
        }
        ToastUtil.show(SuperCleanApplication.getInstance(), failed ? "删除失败" : "删除成功");
        adapter.notifyDataSetChanged();
        // Resetting to the two-character label makes onClick treat the page as having nothing
        // selected.
        tvDelete.setText("删除");
        // Once the last video is gone, the page takes the same disabled state that showVideoList
        // uses for an empty result.
        if (videoList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvDelete.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_gradient_bg_alpha40));
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
        }
    }

    /**
     * Marks every item checked or unchecked. With needCheck the button shows the size of the
     * listed videos, now all checked.
     */
    private void setAllChecked(boolean needCheck) {
        for (VideoFileBean file : videoList) {
            file.setCheck(needCheck);
        }
        if (needCheck) {
            // Every item is ticked at this point, so calcSelectedSize returns the total size of
            // the list.
            tvDelete.setText("删除" + FileSizeUtils.formatSize(context, calcSelectedSize()));
        } else {
            selectedSize = 0;
            tvDelete.setText("删除");
        }
        adapter.notifyDataSetChanged();
        LogUtil.log("curSize11== "+selectedSize);
    }

    /**
     * Runs on the io scheduler thread and rebuilds videoList from MediaStore. One VideoFileBean is
     * added per video whose file still exists, with its first thumbnail row, or none.
     */
    private void loadVideos(Subscriber<? super String> subscriber) {
        // A fresh list per load, so a reload never keeps stale entries.
        videoList = new ArrayList<>();
        // No selection and no sort order, so every external video row comes back in the provider's
        // order.
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoProjection,
                null,
                null,
                null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                //添加缩略图
                Cursor thumbCursor = getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbProjection,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, // 用ID匹配
                        null,
                        null
                );
                String thumbPath = null;
                if (thumbCursor != null) {
                    // Only the first matching thumbnail row is used; with no row, thumbPath stays
                    // null.
                    if (thumbCursor.moveToNext()) {
                        thumbPath = thumbCursor.getString(
                                thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)
                        );
                    }
                    thumbCursor.close();
                }
                // A missing video file drops the video.
                if (new File(path).exists()){
                    videoList.add(new VideoFileBean(path, size, thumbPath));
                }

            }
            cursor.close();
        }
        // The only signal sent; onNext is never called, so the subscriber's onNext body has
        // nothing to handle.
        subscriber.onCompleted();
    }

    /**
     * Sums getSize over ticked items only, e.g. ticked sizes of 10 MB and 20 MB plus an unticked 5
     * MB give 30 MB.
     */
    private long calcSelectedSize() {
        long selectedSize = 0;
        for (VideoFileBean file : videoList) {
            if (file.isCheck()) {
                selectedSize += file.getSize();
            }
        }
        return selectedSize;
    }

    private void startLoading() {
        // The checkbox stays unclickable until the load ends, so select-all cannot run against a
        // list that is still being built.
        loadingProgress.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
        // The OnSubscribe body runs on the subscribing scheduler, not the main thread, so it
        // touches no view.
        loadSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                loadVideos(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Runs on the main thread because of observeOn, so views can be touched
                        // here.
                        loadingProgress.setVisibility(View.GONE);
                        checkBox.setClickable(true);
                        showVideoList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner goes away, but neither the grid nor the empty
                        // view is shown.
                        loadingProgress.setVisibility(View.GONE);
                        checkBox.setClickable(true);
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    private void showVideoList() {
        // Covers both a load that never built the list and one that found no existing files.
        if (videoList == null || videoList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvDelete.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_gradient_bg_alpha40));
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
            return;
        }
        adapter = new VideoCleanAdapter(this, videoList);
        // Three videos per row, with ThreeDecoration spacing of 10.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new ThreeDecoration(10));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new VideoCleanAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean selected, long sizeChange) {
                // setChecked in code does not fire onClick, so clearing the select-all box here
                // leaves the other ticked items alone.
                if (!selected && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
                // Recomputed from the whole list instead of applying sizeChange, so the label
                // always matches the ticked items.
                long curSize = calcSelectedSize();
                if (curSize == 0) {
                    tvDelete.setText("删除");
                } else {
                    tvDelete.setText("删除" + FileSizeUtils.formatSize(context, curSize));
                }
                LogUtil.log("curSize22== "+curSize);

            }
        });
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event other than ACTION_UP is consumed and shows the same interstitial as
        // the back icon, so the default back handling never receives the key-down.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            AdUtils.showInterstitial(this, "f34", "f34_1", true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData() {
        startLoading();
        showAd();
        StatisticsUtils.onEvent("video_file_detail_page_show");
        AnalyticsHelper.instance.onEvent("video_list_page");
    }

    @OnClick({R.id.check_box, R.id.tv_delete, R.id.iv_back})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                StatisticsUtils.onEvent("video_file_detail_page_show_click_back");
                AdUtils.showInterstitial(this, "f34", "f34_1", true);
                break;
            case R.id.check_box:
                // A CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state. Ticking asks for confirmation and untick reverts the box on cancel;
                // unticking clears every item at once. The lambdas return null as the Kotlin Unit
                // result.
                if (videoList != null && videoList.size() > 0) {
                    if (checkBox.isChecked()) {
                        DialogHelper.instance.showDelTips2Dialog(context,
                                () -> {
                                    setAllChecked(checkBox.isChecked());
                                    return null;
                                },
                                () -> {
                                    checkBox.setChecked(false);
                                    return null;
                                });
                    } else {
                        setAllChecked(checkBox.isChecked());
                    }
                }
                break;
            case R.id.tv_delete:
                AnalyticsHelper.instance.onEvent("video_list_click");
                if (videoList == null || videoList.size() <= 0) {
                    ToastUtil.show(this, "文件已清空");
                } else if (tvDelete.getText().toString().length() > 2) {
                    showDeleteDialog();
                } else {
                    ToastUtil.show(context, "请先勾选要清理的文件");
                }
                break;
            default:
                break;
        }
    }

    public void showDeleteDialog() {
        StatisticsUtils.onEvent("video_file_detail_page_delete_dialog");
       // The cancel action does nothing and returns null as Unit.
       DialogHelper.instance.showDelTips3Dialog(this,  this::onDeleteConfirmed, () -> null);
    }

    /**
     * Returns null for Kotlin's Unit. The event is logged, then files are deleted, then the
     * interstitial is shown, in that order.
     */
    private Unit onDeleteConfirmed() {
        StatisticsUtils.onEvent("video_file_detail_page_ok_delete");
        deleteSelected();
        AdUtils.showInterstitial(this, "f34", "f34_2", false);
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onCompleted from reaching views of a destroyed activity.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

}
