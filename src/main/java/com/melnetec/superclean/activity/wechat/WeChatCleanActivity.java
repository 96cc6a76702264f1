/*
 * Scans a fixed set of external-storage folders that belong to another app and sums their file
 * sizes by category. It shows those totals and deletes whichever of the two cache categories the
 * user ticks. initData starts a spinner and launches ScanTask on the thread pool. The worker fills
 * the size fields through scanWeChatDirs, getDirSize and scanDir, then onPostExecute hands control
 * back through ScanListener to onScanFinished, which stops the spinner and writes every label. The
 * size fields are shared by the scan, the checkbox listeners and cleanAndFinish, and an ET_Clean
 * event with taskId 607 zeroes them and scans again.
 */
package com.melnetec.superclean.activity.wechat;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.wechat.file.WeChatFileActivity;
import com.melnetec.superclean.activity.wechat.picture.WeChatPictureCleanActivity;
import com.melnetec.superclean.activity.wechat.video.WeChatVideoCleanActivity;
import com.melnetec.superclean.activity.wechat.voice.WeChatVoiceActivity;
import com.melnetec.superclean.application.SuperCleanApplication;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogListener;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.FileTypeUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.PathUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.FileDeleteUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeChatCleanActivity extends BaseActivity {

    @BindView(R.id.cb_app_junk)
    CheckBox cbAppJunk;
    @BindView(R.id.cb_small_app_junk)
    CheckBox cbSmallAppJunk;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.ll_file)
    LinearLayout llFile;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.tv_app_junk_size)
    TextView tvAppJunkSize;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.tv_has_select_size)
    TextView tvHasSelectSize;
    @BindView(R.id.tv_op_clean)
    TextView tvOpClean;
    @BindView(R.id.tv_pic_size)
    TextView tvPicSize;
    @BindView(R.id.tv_small_app_junk_size)
    TextView tvSmallAppJunkSize;
    @BindView(R.id.tv_total_size)
    TextView tvTotalSize;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_video_size)
    TextView tvVideoSize;
    @BindView(R.id.tv_voice_size)
    TextView tvVoiceSize;
    /**
     * Byte totals per category. The background scan writes them, and the main thread reads them
     * once onPostExecute fires; startScan resets them all to zero before each run.
     */
    private long appJunkSize;
    private long smallAppJunkSize;
    private long picSize;
    private long videoSize;
    private long voiceSize;
    private long fileSize;
    /**
     * Sum of all six categories, computed only in onScanFinished; the checkbox listeners use a
     * local of the same name instead.
     */
    private long totalSize;
    /**
     * Set true when the first scan completes and never cleared, so onClick acts on later clicks
     * even while a rescan runs.
     */
    private boolean scanFinished;
    private ConfirmDialog deleteDialog;
    /**
     * Holds the most recently started scan so onDestroy can cancel it.
     */
    private ScanTask scanTask;
    /**
     * Resolved once when the activity is constructed; scanWeChatDirs and the cache deletion build
     * absolute paths from it.
     */
    private String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private ObjectAnimator rotateAnimator;

    /**
     * Registers rlAd under the key "l1801" so AdUtils can place an ad in that container.
     */
    private void setupAd() {
        HashMap<String, ViewGroup> map = new HashMap<>();
        map.put("l1801", rlAd);
        AdUtils.loadAds(this, map,1);
    }

    /**
     * Runs on the ScanTask worker thread. getDirSize measures the cache, mini-program and download
     * folders as whole trees. scanDir walks the per-account folders and sorts files by type into
     * the picture, video and voice totals. Because scanDir only adds, the shared pictures folder
     * is scanned once, before the loop.
     */
    private void scanWeChatDirs() {
        appJunkSize = getDirSize(storageRoot + "/Android/data/com.tencent.mm/cache");
        smallAppJunkSize = getDirSize(storageRoot + "/Android/data/com.tencent.mm/MicroMsg/wxanewfiles");
        smallAppJunkSize += getDirSize(storageRoot + "/Android/data/com.tencent.mm/MicroMsg/wxafiles");
        fileSize = getDirSize(storageRoot + "/Android/data/com.tencent.mm/MicroMsg/Download");
        File file = new File(storageRoot + "/Android/data/com.tencent.mm/MicroMsg");
        // Account folders are recognized only by a 32-character name; listFiles returns null if
        // MicroMsg is missing or unreadable.
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.length() == 32;
            }
        });
        // pic: the shared folder is counted once, not once per account
        String picturesDir = storageRoot + "/Pictures/WeiXin";
        scanDir(picturesDir);
        // The loop is wrapped because files can be null. The exception is swallowed, leaving the
        // per-account totals at zero while the totals gathered earlier remain.
        try {
            for (File accountDir : files) {
                // video
                String dir = accountDir.getAbsolutePath() + "/video";
                scanDir(dir);
                // voice
                String voice2 = accountDir.getAbsolutePath() + "/voice2";
                scanDir(voice2);

                // Images in each account's image folder add to picSize on top of the shared
                // pictures folder.
                String image = accountDir.getAbsolutePath() + "/image";
                scanDir(image);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Measures the cache folder through the Storage Access Framework instead of java.io. It builds
     * a tree DocumentFile from the URI PathUtils returns for the cache folder, then lets
     * calcDocumentSize add every file under it to appJunkSize.
     */
    private void calcCacheDocumentSize() {
        DocumentFile cacheDocumentFile = DocumentFile.fromTreeUri(this, Uri.parse(PathUtils.getTreeUriString("com.tencent.mm/cache")));
        LogUtil.log("getName---cacheSize== " + cacheDocumentFile.length());
        calcDocumentSize(cacheDocumentFile);
    }

    /**
     * The two listeners mirror each other. Each one recomputes the selected total from its own new
     * state plus the other box's current state, so the labels are right whichever box changed.
     * Example: app junk 4 MB, small-app junk 1 MB, both ticked; unticking app junk leaves 1 MB.
     */
    private void setupListeners() {
        cbAppJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                long totalSize = 0;
                if (isChecked) {
                    if (cbSmallAppJunk.isChecked()) {
                        totalSize = appJunkSize + smallAppJunkSize;
                    } else {
                        totalSize = appJunkSize;
                    }
                } else {
                    if (cbSmallAppJunk.isChecked()) {
                        totalSize = smallAppJunkSize;
                    }
                }
                // The selected-size label and the clean button always show the same formatted
                // value.
                String totalSizeStr = FileSizeUtils.formatSize(WeChatCleanActivity.this, totalSize);
                tvHasSelectSize.setText("已选中 " + totalSizeStr);
                tvOpClean.setText("清理" + totalSizeStr);
            }
        });

        cbSmallAppJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                long totalSize = 0;
                if (isChecked) {
                    if (cbAppJunk.isChecked()) {
                        totalSize = appJunkSize + smallAppJunkSize;
                    } else {
                        totalSize = smallAppJunkSize;
                    }
                } else {
                    if (cbAppJunk.isChecked()) {
                        totalSize = appJunkSize;
                    }
                }
                String totalSizeStr = FileSizeUtils.formatSize(WeChatCleanActivity.this, totalSize);
                tvHasSelectSize.setText("已选中 " + totalSizeStr);
                tvOpClean.setText("清理" + totalSizeStr);
            }
        });
    }

    /**
     * Runs on the main thread after the user confirms. Only ticked categories are deleted and
     * counted, so the size passed to ResultActivity is the sum of their scanned sizes, not a fresh
     * measurement.
     */
    private void cleanAndFinish() {
        long totalSize = 0L;
        if (cbAppJunk.isChecked()) {
            totalSize += appJunkSize;
            LogUtil.log("删除微信缓存");
            FileDeleter.delete(new File(storageRoot + "/Android/data/com.tencent.mm/cache"));
            // setChecked(false) fires the listener, which refreshes the labels for what remains
            // selected.
            cbAppJunk.setChecked(false);
            cbAppJunk.setClickable(false);
        }
        if (cbSmallAppJunk.isChecked()) {
            totalSize += smallAppJunkSize;
            // These paths are built from Environment rather than storageRoot, but they name the
            // same two folders that were measured for smallAppJunkSize.
            File smallJunkFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg/wxanewfiles");
            File smallJunkFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg/wxafiles");
            FileDeleter.delete(smallJunkFile1);
            FileDeleter.delete(smallJunkFile2);
            cbSmallAppJunk.setChecked(false);
            cbSmallAppJunk.setClickable(false);
        }
        Intent intent = new Intent(WeChatCleanActivity.this, ResultActivity.class);
        // Uses the same result code the scan task sends, with the bytes counted above as the size.
        intent.putExtra("result_act", 120);
        intent.putExtra("size", totalSize);
        startActivity(intent);
        finish();
    }

    /**
     * Depth-first walk that recurses into directories and adds each plain file's length to
     * appJunkSize, skipping entries that are neither. It never resets the total, so callers must
     * zero it first.
     */
    private void calcDocumentSize(DocumentFile dirFile) {
        for (DocumentFile documentFile : dirFile.listFiles()) {
            if (documentFile.isDirectory()) calcDocumentSize(documentFile);
            else if (documentFile.isFile()) {
                appJunkSize += documentFile.length();
                LogUtil.log("cacheSize---" + appJunkSize + "---fileName is " + documentFile.getName());
            }
        }
    }

    /**
     * Zeroing every total first keeps a rescan from onEventMainThread from adding onto the
     * previous run. The task then runs on the thread pool executor rather than the default serial
     * one.
     */
    private void startScan() {
        appJunkSize = 0;
        smallAppJunkSize = 0;
        picSize = 0;
        videoSize = 0;
        voiceSize = 0;
        fileSize = 0;
        totalSize = 0;
        scanTask = new ScanTask(new ScanListener() {
            @Override
            public void onScanComplete() {
                onScanFinished();
            }
        });
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called on the main thread from onPostExecute.
     */
    private void onScanFinished() {
        scanFinished = true;
        ivProgress.setVisibility(View.GONE);
        rotateAnimator.cancel();
        totalSize = appJunkSize + smallAppJunkSize + picSize + voiceSize + videoSize + fileSize;
        String totalSizeStr = FileSizeUtils.formatSize(this, totalSize);
        // Units are checked largest first and "B" last, since "GB", "MB" and "KB" all contain "B".
        // Example: a string such as "12.5MB" has no "GB" but contains "MB", so the number shows
        // "12.5" and the unit shows "MB".
        if (totalSizeStr.contains("GB")) {
            tvTotalSize.setText(totalSizeStr.replace("GB", ""));
            tvUnit.setText("GB");
        } else if (totalSizeStr.contains("MB")) {
            tvTotalSize.setText(totalSizeStr.replace("MB", ""));
            tvUnit.setText("MB");
        } else if (totalSizeStr.contains("KB")) {
            tvTotalSize.setText(totalSizeStr.replace("KB", ""));
            tvUnit.setText("KB");
        } else if (totalSizeStr.contains("B")) {
            tvTotalSize.setText(totalSizeStr.replace("B", ""));
            tvUnit.setText("B");
        }
        // The selected total starts as app junk plus small-app junk, as if both boxes were ticked;
        // the listeners take over on the first change.
        tvHasSelectSize.setText("已选中 " + FileSizeUtils.formatSize(WeChatCleanActivity.this, appJunkSize + smallAppJunkSize));
        tvOpClean.setText("清理" + FileSizeUtils.formatSize(WeChatCleanActivity.this, appJunkSize + smallAppJunkSize));
        cbAppJunk.setVisibility(View.VISIBLE);
        cbSmallAppJunk.setVisibility(View.VISIBLE);
        tvAppJunkSize.setText(FileSizeUtils.formatSize(this, appJunkSize));
        tvSmallAppJunkSize.setText(FileSizeUtils.formatSize(this, smallAppJunkSize));
        tvVideoSize.setText(FileSizeUtils.formatSize(this, videoSize));
        tvPicSize.setText(FileSizeUtils.formatSize(this, picSize));
        tvFileSize.setText(FileSizeUtils.formatSize(this, fileSize));
        tvVoiceSize.setText(FileSizeUtils.formatSize(this, voiceSize));
    }

    /**
     * Back is caught on any action other than up and routed to exitWithAd. Returning true keeps
     * the default back handling from also running.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            exitWithAd();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs the filesystem scan off the main thread and reports completion through ScanListener
     * from onPostExecute, which runs on the main thread.
     */
    private class ScanTask extends AsyncTask<Void, String, String> {

        private ScanListener listener;

        public ScanTask(ScanListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            // On API 30 (R) and later no folders are scanned. ResultActivity opens with size -1
            // and this activity finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(WeChatCleanActivity.this, ResultActivity.class);
                intent.putExtra("result_act", 120);
                intent.putExtra("size", -1);
                startActivity(intent);
                finish();
            } else {
                scanWeChatDirs();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (listener != null) listener.onScanComplete();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    @Override
    protected void initData() {
        // Opened from the reminder notification. It records the click, cancels notification id 314
        // and stores the current time in SpHelper under its last-show-time key.
        if (getIntent() != null && getIntent().hasExtra("notificationutils")) {//通知栏进入需要统计
            StatisticsUtils.onEventValue("user_active_click", "点击微信提醒通知");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(314);
            SpHelper spHelper = new SpHelper(this);
            spHelper.putLong("notification_wechat_last_show_time", System.currentTimeMillis());

            StatisticsUtils.onEvent("wechat_alert_click");
        }
        // The spinner starts before startScan, so onScanFinished always has an animator to cancel.
        ImmersionBar.with(this).statusBarColorInt(ContextCompat.getColor(this, R.color.ColorModular1)).fitsSystemWindows(true).init();
        startRotateAnimation();
        startScan();
        setupListeners();
        setupAd();
        StatisticsUtils.onEvent("wechat_detail_page_show");
    }

    /**
     * Spins ivProgress one full turn every 500 ms, repeating until onScanFinished cancels it.
     */
    private void startRotateAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(ivProgress, "rotation", 0f, 360f);
        rotateAnimator.setDuration(500).setRepeatCount(ValueAnimator.INFINITE);
        //匀速旋转
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    @OnClick({R.id.ll_pic, R.id.ll_video, R.id.ll_voice, R.id.tv_op_clean, R.id.iv_back, R.id.ll_file})
    public void onClick(View view) {
        // Every listed view, back included, does nothing until the first scan has finished.
        if (!scanFinished) return;
        switch (view.getId()) {
            case R.id.iv_back:
                StatisticsUtils.onEvent("wechat_detail_page_click_back");
                exitWithAd();
                break;
            case R.id.ll_file:
                // Each category screen opens only when its scanned total is non-zero; otherwise a
                // toast says there is nothing to clean.
                if (fileSize == 0L) {
                    ToastUtil.showToast(SuperCleanApplication.getInstance(), "无需清理");
                    return;
                }
                startActivity(new Intent(this, WeChatFileActivity.class));
                break;
            case R.id.ll_pic:
                if (picSize == 0L) {
                    ToastUtil.showToast(SuperCleanApplication.getInstance(), "无需清理");
                    return;
                }
                startActivity(new Intent(this, WeChatPictureCleanActivity.class));
                break;
            case R.id.ll_video:
                if (videoSize == 0L) {
                    ToastUtil.showToast(SuperCleanApplication.getInstance(), "无需清理");
                    return;
                }
                startActivity(new Intent(this, WeChatVideoCleanActivity.class));
                break;
            case R.id.ll_voice:
                if (voiceSize == 0L) {
                    ToastUtil.showToast(SuperCleanApplication.getInstance(), "无需清理");
                    return;
                }
                startActivity(new Intent(this, WeChatVoiceActivity.class));
                break;
            case R.id.tv_op_clean:
                StatisticsUtils.onEvent("wechat_detail_page_click_clean");
                // Cleaning needs a non-zero cache total and at least one ticked box, and deletion
                // still waits for confirmation in showDeleteDialog.
                if (appJunkSize == 0L && smallAppJunkSize == 0L) {
                    ToastUtil.showToast(SuperCleanApplication.getInstance(), "已清理干净啦");
                    return;
                }
                if (!cbAppJunk.isChecked() && !cbSmallAppJunk.isChecked()) {
                    ToastUtil.showToast(SuperCleanApplication.getInstance(), "请勾选需要清理的文件");
                    return;
                }
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_clean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so the
        // listener is not called.
        scanTask.cancel(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(ET_Clean event) {
        LogUtil.log("onEventMainThread" + event.taskId);
        // Only taskId 607 triggers a full rescan; other ids are just logged.
        if (event.taskId == 607) {
            startScan();
        }
    }

    /**
     * The dialog is kept in a field so the anonymous listener can dismiss it. Confirm dismisses
     * first and then deletes; cancel only dismisses.
     */
    public void showDeleteDialog() {
        deleteDialog = new ConfirmDialog(this).setTitle("删除操作").setMessage("确定将选中的文件永久删除？").setCancelText("取消").setConfirmText("删除")
                .setListener(new DialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        cleanAndFinish();
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    /**
     * A missing path yields 0 without calling FileDeleteUtils.
     */
    protected long getDirSize(String path) {
        File file = new File(path);
        if (file.exists()) {
            return FileDeleteUtils.getFileSize(file.getAbsolutePath());
        }
        return 0;
    }

    /**
     * Recursive walk that puts each file's length into videoSize, voiceSize or picSize, testing in
     * that order so a file counts at most once; other types are ignored. A null listFiles result
     * for a missing or unreadable folder ends that branch.
     */
    public void scanDir(String path) {
        File[] listFiles = new File(path).listFiles();
        if (listFiles == null) {
            return;
        }
        for (File listFile : listFiles) {
            if (listFile.isDirectory()) {
                scanDir(listFile.getAbsolutePath());
            } else {
                long length = listFile.length();
                if (FileTypeUtils.isVideo(listFile.getPath())) {
                    videoSize += listFile.length();
                } else {
                    if (FileTypeUtils.isVoice(listFile.getPath())) {
                        voiceSize += listFile.length();
                    } else if (FileTypeUtils.isImage(listFile.getPath())) {
                        picSize += listFile.length();
                    }
                }
            }
        }
    }

    /**
     * Callback that ScanTask invokes from onPostExecute on the main thread.
     */
    public interface ScanListener {
        void onScanComplete();
    }

    /**
     * Both the back key and the back icon leave through this interstitial call with key "f26"; no
     * finish() is called here.
     */
    private void exitWithAd() {
        AdUtils.showInterstitial(this, "f26", true);
    }
}
