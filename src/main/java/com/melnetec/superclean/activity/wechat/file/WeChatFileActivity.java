/*
 * Lists the files sitting directly in the WeChat download folder on external storage and lets the
 * user tick and delete them. initData starts a ScanTask that fills the shared fileList on a pool
 * thread. Its onPostExecute calls back into initList on the main thread, which builds the adapter
 * over that same list. The select-all box, each row's checkbox and the delete button all work
 * through the selected flag on the BigFileBean objects in fileList. Deleting goes through a
 * confirmation dialog, drops removed files from the list, refreshes the adapter and posts an
 * ET_Clean event. Both the back key and the back icon hand over to AdUtils.showInterstitial.
 */
package com.melnetec.superclean.activity.wechat.file;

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
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogListener;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.AnimatorUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeChatFileActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private WeChatFileAdapter adapter;
    /**
     * Written by the scan on a background thread and read by the UI only after onPostExecute; the
     * adapter wraps this same instance, so removals here show up after a notify.
     */
    private List<BigFileBean> fileList = new ArrayList<>();
    private ScanTask scanTask;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;

    @BindView(R.id.rl_ad) RelativeLayout rlAd;
    /**
     * Evaluated once when the activity object is created; the scan appends the WeChat download
     * path to it.
     */
    private String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();     //存卡卡目录
    private ConfirmDialog deleteDialog;
    /**
     * Recomputed from fileList on every delete click, so a stale value from an earlier click never
     * decides anything.
     */
    private boolean hasSelection;

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back-key action except ACTION_UP is consumed here, so the default back handling
        // doesn't run for that press and the interstitial call takes its place.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            AdUtils.showInterstitial(WeChatFileActivity.this, "f30", "f30_2", true);
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_file;
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).statusBarColor("#00C459").fitsSystemWindows(true).init();
        // The list and adapter are built only in onScanComplete; 全选 does nothing before the scan
        // finishes.
        scanTask = new ScanTask(new WeChatCleanActivity.ScanListener() {
            @Override
            public void onScanComplete() {
                initList();
            }
        });
        // The shared thread pool lets the scan start without queuing behind other AsyncTasks on
        // the serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The spinner keeps rotating until initList hides it once the scan is done.
        AnimatorUtils.startRotateAnimation(ivProgress);
        initAd();

        StatisticsUtils.onEvent("wechat_file_detail_page_show");
    }

    private void initAd() {
        HashMap<String, ViewGroup> map = new HashMap<>();
        // The map pairs an ad slot key with the container the ad is drawn into.
        map.put("l1811", rlAd);
        AdUtils.loadAds(this, map, 0);
    }

    private void initList(){
        ivProgress.setVisibility(View.GONE);
        // An empty result shows the empty view and dims the delete button, but the adapter is
        // still created, so later adapter != null checks pass.
        if (fileList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvDelete.setAlpha(0.4f);
        }
        adapter = new WeChatFileAdapter(this, fileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Only an untick is acted on: unticking any row clears select-all, but ticking every row
        // by hand does not tick it.
        adapter.setOnCheckBoxChangeListener(new WeChatFileAdapter.CheckBoxChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if (!isChecked) { //未选任何选择全选属于未选定状态
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    }
                }
            }
        });
    }

    @BindView(R.id.ll_empty) LinearLayout llEmpty;

    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.check_box})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                StatisticsUtils.onEvent("wechat_file_detail_page_show_click_back");
                AdUtils.showInterstitial(this, "f30", "f30_2", true);
                break;
            case R.id.tv_delete:
                //判断是否勾选要删除的文件; while the scan still fills the list nothing can be ticked
                hasSelection = false;
                // adapter is null until the scan completes, so an early tap leaves hasSelection
                // false and only shows the toast.
                if (adapter != null) {
                    // Stops at the first ticked item; with rows 3 and 5 ticked, the loop ends at
                    // row 3.
                    for (BigFileBean item : fileList) {
                        if (item.isSelected()){
                            hasSelection = true;
                            break;
                        }
                    }
                }

                if (hasSelection) {
                    showDeleteDialog();
                } else {
                    ToastUtil.show(SuperCleanApplication.getContext(), "请勾选要删除的文件");
                }
                break;
            case R.id.check_box: //全选
                toggleSelectAll();
                break;
        }
    }

    private void toggleSelectAll() {
        if (adapter == null) {
            // Before the scan finishes there is nothing to select, so the box that the click just
            // ticked is cleared again.
            checkBox.setChecked(false);
            return;
        }
        // A CheckBox toggles itself before its click handler runs, so isChecked is already the new
        // state the user asked for.
        boolean isSelectedAll = checkBox.isChecked();
        for (BigFileBean file : fileList) {
            file.setSelected(isSelectedAll);
        }
        // Rebinding every row is safe because convert detaches each row's listener before it sets
        // the checked state.
        adapter.notifyDataSetChanged();
    }

    /**
     * The iterator's remove keeps the shared list consistent while looping; a for-each with
     * fileList.remove would throw ConcurrentModificationException. A file that is still there
     * after the delete keeps its row, unticked.
     */
    private void deleteSelectedFiles(){
        boolean failed = false;
        Iterator<BigFileBean> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            BigFileBean file = iterator.next();
            if (file.isSelected()) {
                File f = new File(file.getFilePath());
                // The boolean result of delete is ignored; the exists() check below decides
                // success for each file.
                f.delete();
                if (f.exists()) {
                    file.setSelected(false);
                    failed = true;
                } else {
                    iterator.remove(); //从集合中删除文件
                }
            }
        }
        hasSelection = false;//重置hasSelection为false
        // adapter can't be null here, because the dialog that leads here opens only when a ticked
        // item was found, and that needs a non-null adapter.
        adapter.notifyDataSetChanged(); //更新RecyclerView中的数据
        // Posted after every delete, even one where some files could not be removed.
        EventBus.getDefault().post(new ET_Clean(607));
        // A single leftover file makes the whole run report failure: with 3 ticked and 1
        // undeletable, 2 rows vanish and 删除失败 is shown.
        ToastUtil.show(SuperCleanApplication.getContext(), failed ? "删除失败" : "删除成功");
    }

    public void showDeleteDialog(){
        StatisticsUtils.onEvent("wechat_file_detail_page_delete_dialog");
        // A new dialog is built on every call; the field is assigned before show(), so the
        // listener's dismiss() calls reach this instance.
        deleteDialog = new ConfirmDialog(this)
                .setTitle("删除操作")
                .setMessage("确定将选中的文件永久删除？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setListener(new DialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();

                        StatisticsUtils.onEvent("wechat_file_detail_page_ok_delete");
                        deleteSelectedFiles();

                        // The interstitial comes only after the list has been updated and the
                        // toast shown.
                        AdUtils.showInterstitial(WeChatFileActivity.this, "f30", "f30_1", false);
                    }
                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    //扫描文件
    private class ScanTask extends AsyncTask<Void, String, String> {

        private WeChatCleanActivity.ScanListener callback;

        public ScanTask(WeChatCleanActivity.ScanListener onActionListener) {
            callback = onActionListener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Only the top level of this folder is read; subfolders are not descended into.
            String filePath = storageRoot + "/Android/data/com.tencent.mm/MicroMsg/Download";
            File apkFiles = new File(filePath);
            File[] files = null;
            try {
                // listFiles returns null when the folder is missing or unreadable; the loop then
                // throws, the empty catch swallows it, and the list stays empty, which brings up
                // the empty view.
                files = apkFiles.listFiles();
                for (File file : files) {
                    // Directories are skipped, so only plain files become rows.
                    if (file.isFile()) {
                        fileList.add(new BigFileBean(file.getName(), file.length(), file.getPath(), 0));
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so initList may touch views; AsyncTask skips
            // it for a cancelled task.
            if (callback != null) {
                callback.onScanComplete();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {//主线程关系
            super.onProgressUpdate(values);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling interrupts the scan and stops onPostExecute, so initList never runs against a
        // destroyed activity.
        scanTask.cancel(true);
    }
}
