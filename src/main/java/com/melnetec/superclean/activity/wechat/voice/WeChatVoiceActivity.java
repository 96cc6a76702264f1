/*
 * Lists audio files found under the MicroMsg account folders on external storage and lets the user
 * tick and delete them. initData starts VoiceScanTask on the shared pool; the task walks each
 * account folder's voice2 tree and appends audio files to voiceFiles. When the task finishes,
 * onPostExecute calls showVoiceList, which builds the adapter over that same list. Ticks are
 * stored on the AudioFileBean objects, so the select-all box, the adapter rows and
 * deleteCheckedFiles all read and write one shared list. Deleting goes through a confirm dialog,
 * then prunes the list and posts an ET_Clean event; onDestroy cancels the scan.
 */
package com.melnetec.superclean.activity.wechat.voice;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.SuperCleanApplication;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogListener;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.FileTypeUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeChatVoiceActivity extends BaseActivity {

    /**
     * Filled by the scan task on a pool thread and read on the main thread only once the adapter
     * exists after onPostExecute; 全选 does nothing while the scan runs.
     */
    private List<AudioFileBean> voiceFiles = new ArrayList<>();
    /**
     * Null until the scan has finished; selectAll and the delete check use this null to tell that
     * the scan is still running.
     */
    private WeChatVoiceAdapter adapter;
    /**
     * Kept in a field so the dialog's own listener can dismiss it; each call to showDeleteDialog
     * replaces it with a new dialog.
     */
    private ConfirmDialog deleteDialog;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    /**
     * Read once when the activity object is built; the scan builds its MicroMsg path from this
     * root.
     */
    private String storagePath;
    /**
     * Set in initData; onDestroy cancels it, so initData must have run before destruction.
     */
    private VoiceScanTask scanTask;
    /**
     * Worked out again on every delete tap and cleared after a delete; only those two places touch
     * it.
     */
    private boolean hasSelection;

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_voice_clean;
    }

    public WeChatVoiceActivity() {
        // Runs when the system creates the activity, before onCreate;
        // Environment.getExternalStorageDirectory needs no Context, so it works this early.
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private void loadBannerAd() {
        // The key string names the ad slot and rlAd is the container it fills; AdUtils receives
        // the map as built here.
        HashMap<String, ViewGroup> ads = new HashMap<>();
        ads.put("l1815", rlAd);
        AdUtils.loadAds(this, ads,0);
    }

    /**
     * Runs after the CheckBox has already flipped, so isChecked() is the new state. Before the
     * scan ends the box is forced back off and no item changes. After the scan, every item takes
     * the box's state; for example, with three items and the box turned on, all three become
     * ticked. The adapter then rebinds, and because convert detaches the row listener before
     * setting the box, this bulk change does not report back through onCheckChanged.
     */
    private void selectAll() {
        if (adapter == null) {
            checkBox.setChecked(false);
            return;
        }
        boolean checked = checkBox.isChecked();
        for (AudioFileBean voiceFile : voiceFiles) {
            voiceFile.setCheck(checked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes from disk and from the list together through the iterator, because removing from the
     * list inside a for-each would throw ConcurrentModificationException. An entry whose file is
     * still there after the delete stays listed, unticked.
     */
    private void deleteCheckedFiles() {
        boolean failed = false;
        Iterator<AudioFileBean> iterator = voiceFiles.iterator();
        while (iterator.hasNext()) {
            AudioFileBean voiceFile = iterator.next();
            if (voiceFile.isCheck()) {
                File file = new File(voiceFile.getPath());
                // Success is judged by exists() after the call, not by the return value of
                // delete(). A file that was already gone before the tap therefore counts as
                // deleted and leaves the list.
                file.delete();
                if (file.exists()) {
                    voiceFile.setCheck(false);
                    failed = true;
                } else {
                    iterator.remove();
                }
            }
        }
        hasSelection = false;
        // Rebinding runs convert for each row, which resets its box from the bean, so removed rows
        // disappear and rows that failed show unticked.
        adapter.notifyDataSetChanged();
        // Posted after every delete, whether or not any file failed; the code 607 is passed as
        // given.
        EventBus.getDefault().post(new ET_Clean(607));
        // A single failure selects the failure text. For example, with 3 ticked files of which 2
        // are removed and 1 remains, the list shrinks by 2 and the toast reads 删除失败.
        ToastUtil.show(SuperCleanApplication.getInstance(), failed ? "删除失败" : "删除成功");
    }

    /**
     * Runs on the main thread from onPostExecute. It hides the spinner and shows the empty view
     * when nothing was found. The adapter gets voiceFiles itself, which deleteCheckedFiles later
     * prunes before calling notifyDataSetChanged.
     */
    private void showVoiceList() {
        ivProgress.setVisibility(View.GONE);
        if (voiceFiles.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        }
        adapter = new WeChatVoiceAdapter(this, voiceFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnCheckBoxChangeListener(new WeChatVoiceAdapter.OnCheckBoxChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                // Unticking any row clears the select-all box. Ticking rows never turns the box
                // back on, even when every row ends up ticked. Calling setChecked in code does not
                // count as a click, so the @OnClick handler and selectAll do not run from here.
                if (!isCheck && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        });
    }

    /**
     * 拦截返回键事件
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //.代表点击的是返回按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // Every back-key event except ACTION_UP, meaning the down event and any repeats while
            // the key is held, shows the interstitial and is consumed here. As a result the
            // default back handling never sees the down event.
            AdUtils.showInterstitial(this, "f31", "f31_2", true);
            return true;
        }
        // All other keys, and the up event of the back key, go through the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).statusBarColor("#00C459").fitsSystemWindows(true).init();
        // The listener is called from onPostExecute on the main thread, so showVoiceList can touch
        // views.
        scanTask = new VoiceScanTask(new WeChatCleanActivity.ScanListener() {
            @Override
            public void onScanComplete() {
                showVoiceList();
            }
        });
        // executeOnExecutor with the pool, rather than execute(), keeps this scan from waiting
        // behind other AsyncTasks queued on the default serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The task's result can only reach the main thread after initData returns, so the spinner
        // is already turning when showVoiceList hides it.
        AnimatorUtils.startRotateAnimation(ivProgress);
        loadBannerAd();
        StatisticsUtils.onEvent("wechat_voice_detail_page_show");
    }

    public void showDeleteDialog() {
        StatisticsUtils.onEvent("wechat_voice_detail_page_delete_dialog");
        deleteDialog = new ConfirmDialog(this)
                .setTitle("删除操作")
                .setMessage("确定将选中的文件永久删除？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setListener(new DialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        StatisticsUtils.onEvent("wechat_voice_detail_page_ok_delete");
                        // The order is dismiss, log, delete, then the interstitial, so the
                        // interstitial appears only after the list and the toast have been
                        // updated.
                        deleteCheckedFiles();
                        AdUtils.showInterstitial(WeChatVoiceActivity.this, "f31", "f31_1", false);
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.check_box, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                StatisticsUtils.onEvent("wechat_voice_detail_page_show_click_back");
                // Same call and arguments as the hardware back path in dispatchKeyEvent, so both
                // back routes behave alike.
                AdUtils.showInterstitial(this, "f31", "f31_2", true);
                break;
            case R.id.check_box:
                // The CheckBox has already toggled itself by the time the click reaches this
                // handler.
                selectAll();
                break;
            case R.id.tv_delete:
                // Worked out again on each tap; stops at the first checked item. While the scan still
                // fills the list nothing can be ticked.
                hasSelection = false;
                if (adapter != null) {
                    for (AudioFileBean voiceFile : voiceFiles) {
                        if (voiceFile.isCheck()) {
                            hasSelection = true;
                            break;
                        }
                    }
                }
                if (hasSelection) {
                    showDeleteDialog();
                } else {
                    ToastUtil.show(SuperCleanApplication.getInstance(), "请勾选要删除的文件");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling after the task has finished has no effect. If the task is cancelled before it
        // finishes, AsyncTask calls onCancelled instead of onPostExecute, so showVoiceList does
        // not run for a destroyed activity.
        scanTask.cancel(true);
    }


    /**
     * An inner class, so it writes straight into the activity's voiceFiles. doInBackground always
     * returns null, and completion is signalled only through the listener.
     */
    private class VoiceScanTask extends AsyncTask<Void, String, String> {
        private WeChatCleanActivity.ScanListener listener;

        public VoiceScanTask(WeChatCleanActivity.ScanListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // 只扫描名称为32位的账号目录
            File[] listFiles = new File(storagePath + "/Android/data/com.tencent.mm/MicroMsg").listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.length() == 32;
                }
            });
            // listFiles returns null when the folder does not exist or cannot be read. The scan
            // then ends with an empty list, and showVoiceList shows the empty view.
            if (listFiles == null) return null;
            for (File listFile : listFiles) {
                scanDirectory(listFile.getAbsolutePath() + "/voice2");
            }
            return null;
        }

        /**
         * Depth-first recursion: each subfolder is walked fully before the later entries of its
         * parent. Items are appended in listFiles order, which is not sorted. A null listing ends
         * that branch quietly.
         */
        public void scanDirectory(String directoryName) {
            File files[] = new File(directoryName).listFiles();
            if (files == null) return;
            for (File file : files) {
                if (file.isDirectory()) { // 递归处理文件夹
                    scanDirectory(file.getAbsolutePath());
                } else {
                    long length = file.length();
                    if (FileTypeUtils.isAudioFile(file.getPath())) {
                        // The fourth argument is the file's last-modified time, which the adapter
                        // shows as the row date through getCreateTime.
                        voiceFiles.add(new AudioFileBean(file.getPath(), file.getName(), length, file.lastModified()));
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (listener != null) {
                listener.onScanComplete();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

    }


}
