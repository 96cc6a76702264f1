/*
 * Lists the device's audio files from the media store, lets the user tick some or all of them, and
 * deletes the ticked files from disk. Loading runs a content-resolver query on an RxJava io
 * thread, which fills audioFiles and totalSize. The main-thread onCompleted then hides the spinner
 * and builds the list through showList. The select-all box, the per-row checkboxes reported by the
 * adapter listener, and the delete button all act on the same audioFiles list. The delete button's
 * label shows the ticked total.
 */
package com.melnetec.superclean.activity.cleanaudio;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.SuperCleanApplication;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.DialogHelper;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//音频清理
public class AudioCleanActivity extends BaseActivity {
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    private AudioCleanListAdapter adapter;
    /**
     * Filled on the io thread by queryAudioFiles and read on the main thread only after
     * onCompleted. This same list object is handed to the adapter, and deleteChecked removes from
     * it before notifyDataSetChanged.
     */
    private List<AudioFileBean> audioFiles;
    /**
     * Sum of the sizes of all listed files, not only the ticked ones. checkAll shows it as the
     * selected size when everything is ticked, and deleteChecked subtracts each file it removes.
     */
    private long totalSize;

    /**
     * Kept so onDestroy can unsubscribe a load that is still running.
     */
    private Subscription subscription;

    private void setupAd() {
        HashMap<String, ViewGroup> hashMap = new HashMap<>();
        hashMap.put("l305", rlAd);
        AdUtils.loadAds(this, hashMap, 0);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Any back event other than ACTION_UP shows the interstitial and is consumed; ACTION_UP
        // falls through to the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 监听返回键
            if(event.getAction() != KeyEvent.ACTION_UP) {
                AdUtils.showInterstitial(this, "f38", "f38_1", true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_audio_clean;
    }

    @Override
    protected void initData() {
        loadAudioFiles();
        setupAd();
        StatisticsUtils.onEvent("audio_detail_page_show");
    }

    @OnClick({R.id.check_box, R.id.iv_back, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                StatisticsUtils.onEvent("audio_detail_page_show_click_back");
                AdUtils.showInterstitial(this, "f38", "f38_1", true);
                break;
            case R.id.check_box:
                // Nothing happens while the list is empty or not loaded yet. isChecked() is read
                // after the click has toggled the box, so true means the user has just ticked
                // select-all.
                if(audioFiles != null && audioFiles.size() > 0) {
                    if(checkBox.isChecked()) {
                        // Ticking select-all first opens a dialog. It gets two callbacks:
                        // checkAllAndUpdate applies the box's current state to every item, and
                        // uncheckAll only clears the box and leaves the items as they were.
                        DialogHelper.INSTANCE.showDelTips2Dialog(context, this::checkAllAndUpdate, this::uncheckAll);
                    } else {
                        // Unticking select-all clears every item at once, with no dialog.
                        checkAll(checkBox.isChecked());
                    }
                }
                break;
            case R.id.tv_delete:
                if(audioFiles != null && audioFiles.size() > 0) {
                    // The label is the bare two-character 删除 when nothing is ticked and has a size
                    // appended otherwise, so a length above 2 means at least one file is selected.
                    if(tvDelete.getText().toString().length() > 2) {
                        showDeleteDialog();
                    } else {
                        ToastUtil.show(SuperCleanApplication.getInstance(), "请勾选要删除的文件");
                    }
                } else {
                    ToastUtil.show(SuperCleanApplication.getInstance(), "文件已清空");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void showDeleteDialog() {
        StatisticsUtils.onEvent("audio_detail_page_delete_dialog");
        DialogHelper.INSTANCE.showDelTips3Dialog(this, this::onDeleteConfirmed, AudioCleanActivity::noop);
    }

    private void deleteChecked() {
        // Walks backwards so remove(i) never shifts an index that has not been visited yet. An item
        // whose file is still there after the delete stays listed, unticked.
        boolean failed = false;
        for (int i = audioFiles.size() - 1; i > -1; i--) {
            if (audioFiles.get(i).isCheck()) {
                String path = audioFiles.get(i).getPath();
                File file = new File(path);
                file.delete();
                if (file.exists()) {
                    audioFiles.get(i).setCheck(false);
                    failed = true;
                    continue;
                }
                totalSize -= audioFiles.get(i).getSize();
                audioFiles.remove(i);
            }
        }

        // One message covers the whole pass: 删除失败 if any ticked file survived its delete,
        // otherwise 删除成功.
        ToastUtil.show(SuperCleanApplication.getInstance(), failed ? "删除失败" : "删除成功");
        // Once the list is empty, the button and select-all are disabled and the empty view
        // replaces the list; otherwise the adapter redraws the shorter list.
        if (audioFiles.size() == 0) {
            tvDelete.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.btn_gradient_bg_alpha40));
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
            llEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The label is reset because nothing is ticked any more: removed items are gone and failed
        // ones were unticked in the loop.
        tvDelete.setText("删除");
    }

    /**
     * Sets every item to the given state and relabels the button. When all are ticked, the
     * selected size is simply totalSize; for files of 2 MB and 3 MB the label becomes 删除 followed
     * by the formatted 5 MB.
     */
    private void checkAll(boolean isCheckAll) {
        for (AudioFileBean imageFileBean : audioFiles) {
            imageFileBean.setCheck(isCheckAll);
        }

        if(isCheckAll) {
            tvDelete.setText("删除"+ FileSizeUtils.formatSize(context, totalSize));
        } else {
            tvDelete.setText("删除");
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sums the sizes of the ticked items and, as a side effect, sets the select-all box to whether
     * every item is ticked. With 3 MB and 5 MB both ticked it returns 8 MB and checks the box;
     * unticking the 3 MB file returns 5 MB and unchecks it. An empty list returns 0 and checks the
     * box.
     */
    private long calculateSelectedSize() {
        boolean isAllSelected = true;
        long totalSelectedSize = 0;

        for (AudioFileBean item : audioFiles) {
            if (item.isCheck()) {
                totalSelectedSize += item.getSize();
            } else {
                isAllSelected = false;
            }
        }

        checkBox.setChecked(isAllSelected);
        return totalSelectedSize;
    }

    /**
     * The box stays unclickable until loading ends, so select-all cannot run on a list that is
     * still being filled.
     */
    private void loadAudioFiles() {
        // 显示Loading
        loadingProgress.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
        // The observable emits no items and only completes; onCompleted is the signal that
        // audioFiles is ready.
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                queryAudioFiles(subscriber);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                loadingProgress.setVisibility(View.GONE);
                checkBox.setClickable(true);
                showList();
            }

            @Override
            public void onError(Throwable e) {
                // The spinner goes away, but showList is not called, so neither the list nor the
                // empty view appears.
                loadingProgress.setVisibility(View.GONE);
                checkBox.setClickable(true);
            }

            @Override
            public void onNext(String data) {

            }
        });
    }

    /**
     * Runs on the io thread. It replaces audioFiles with a new list and reads each media-store row
     * in TITLE_KEY order. It keeps only rows with a positive size whose file still exists, adding
     * each kept size to totalSize.
     */
    private void queryAudioFiles(Subscriber<? super String> subscriber) {
        audioFiles = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_ADDED));

                LogUtil.debug("date == " + date);

                if (size > 0 && new File(path).exists()) {
                    // DATE_ADDED is in seconds and is scaled to milliseconds, so 100 becomes
                    // 100000.
                    AudioFileBean audioFile = new AudioFileBean(path, name, size, date * 1000L);
                    audioFiles.add(audioFile);
                    totalSize += size;
                }
            }
            cursor.close();
        }

        // Completion is signalled even when the query returns null, which sends showList to its
        // empty case.
        subscriber.onCompleted();
    }

    /**
     * On a null or empty list, shows the empty view and disables the delete button and select-all.
     * Otherwise it sorts with AudioSizeComparator before building the adapter, so the rows appear
     * in that order.
     */
    private void showList() {

        if (audioFiles == null || audioFiles.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);

            tvDelete.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.btn_gradient_bg_alpha40));
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
            return;
        }

        llEmpty.setVisibility(View.GONE);

        //排序
        Collections.sort(audioFiles, new AudioSizeComparator());

        adapter = new AudioCleanListAdapter(this, audioFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnCheckBoxChangeListener(new AudioCleanListAdapter.CheckBoxChangeListener() {
            @Override
            public void onItemChecked(boolean isChecked) {
                // 如果有一个item的checkbox被取消选择，则取消全选
                if (!isChecked && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }

                // Recomputed over the whole list on every change rather than adjusted by a delta;
                // this also re-checks select-all once the last item is ticked.
                long selectedSize = calculateSelectedSize();

                // Zero selected gives the bare label, which onClick reads as nothing ticked.
                if(selectedSize == 0L) {
                    tvDelete.setText("删除");
                } else {
                    tvDelete.setText("删除"+ FileSizeUtils.formatSize(context, selectedSize));
                }

            }
        });

    }

    /**
     * These return kotlin Unit so they can be passed to DialogHelper as method references; the
     * value returned is null. noop is the do-nothing second callback of the delete dialog.
     */
    private static Unit noop() {
        return null;
    }

    /**
     * Records the event, deletes the ticked files, then shows the interstitial.
     */
    private Unit onDeleteConfirmed() {
        StatisticsUtils.onEvent("audio_detail_page_ok_delete");
        deleteChecked();
        AdUtils.showInterstitial(this, "f38", "f38_2", false);
        return null;
    }

    private Unit checkAllAndUpdate() {
        checkAll(checkBox.isChecked());
        return null;
    }

    private Unit uncheckAll() {
        checkBox.setChecked(false);
        return null;
    }
}
