/*
 * Shows the large files passed in through the list intent extra, grouped into zip, video and music
 * sections of an expandable list with an ad header. The user picks files to clean there. The
 * adapter reports each pick as a size delta to updateSelectedSize, which keeps totalSize as the
 * selected total and redraws the size readout and the clean button. Confirming the delete dialog
 * hands the selected files and totalSize to DeepCleanAnimActivity, which does the deletion, and
 * closes this screen.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.fragment.customview.PinnedHeaderExpandableListView;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.SuperCleanApplication;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogListener;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

//深度清理
public class DeepCleanActivity extends BaseActivity {
    @BindView(R.id.iv_go_select_tip)
    ImageView iv_go_select_tip;
    @BindView(R.id.tv_go_select_tip)
    TextView tv_go_select_tip;
    @BindView(R.id.phelv_rubbish)
    PinnedHeaderExpandableListView lvRubbish;
    @BindView(R.id.tv_find_file_size)
    TextView tv_find_file_size;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.select_junk)
    TextView select_junk;
    @BindView(R.id.select_junk_unit)
    TextView select_junk_unit;
    @BindView(R.id.tv_op_clean)
    TextView tv_op_clean;
    @BindView(R.id.op_clean_root)
    RelativeLayout op_clean_root;
    @BindView(R.id.rl_select_junk)
    RelativeLayout rl_select_junk;

    private ConfirmDialog deleteDialog;
    private ConfirmDialog exitDialog;

    /**
     * titles and groups are filled in the same order, so titles[i] heads groups[i]; the adapter
     * holds both lists.
     */
    private List<BN_RublishTitle> titles = new ArrayList<>();
    private List<List<BigFileBean>> groups = new ArrayList<>();
    private DeepCleanAdapter adapter;

    private List<BigFileBean> zipFiles = new ArrayList<>();
    private List<BigFileBean> videoFiles = new ArrayList<>();
    private List<BigFileBean> musicFiles = new ArrayList<>();

    /**
     * Per-type sums used in the section headers and in the overall found total.
     */
    private long zipSize;
    private long videoSize;
    private long musicSize;

    /**
     * Size of the currently selected files, changed only through updateSelectedSize.
     */
    private long totalSize;

    /**
     * Adds or subtracts one item's size; selecting 30 MB, then 10 MB, then unselecting the 30 MB
     * leaves 10 MB. Above zero, the select tip is hidden and the readout is split into number and
     * unit. At zero or below, the tip comes back and the button reads 选择.
     */
    private void updateSelectedSize(long size, boolean increase) {
        if(increase) {
            totalSize += size;
        } else {
            totalSize -= size;
        }

        if(totalSize > 0) {
            iv_go_select_tip.setVisibility(View.GONE);
            tv_go_select_tip.setVisibility(View.GONE);
            rl_select_junk.setVisibility(View.VISIBLE);

            String str = FileSizeUtils.formatSize(context, totalSize);

            // Units are tested from GB down to B because every unit contains B; a string such as
            // 12.5MB shows 12.5 with the unit MB.
            if(str.contains("GB")) {
                select_junk.setText(str.replace("GB",""));
                select_junk_unit.setText("GB");
            } else if(str.contains("MB")) {
                select_junk.setText(str.replace("MB",""));
                select_junk_unit.setText("MB");
            } else if(str.contains("KB")) {
                select_junk.setText(str.replace("KB",""));
                select_junk_unit.setText("KB");
            } else if(str.contains("B")) {
                select_junk.setText(str.replace("B",""));
                select_junk_unit.setText("B");
            }

            tv_op_clean.setText("清理"+ str);
        } else {
            iv_go_select_tip.setVisibility(View.VISIBLE);
            tv_go_select_tip.setVisibility(View.VISIBLE);
            rl_select_junk.setVisibility(View.GONE);
            tv_op_clean.setText("选择");
        }
    }

    private void showDeleteDialog() {
        StatisticsUtils.onEvent("deep_clean_detail_page_delete_dialog");
        (deleteDialog = new ConfirmDialog(this)
                .setTitle("删除操作")
                .setMessage("确定将选中的文件永久删除？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setListener(new DialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        StatisticsUtils.onEvent("deep_clean_detail_page_ok_delete");

                        openAnimActivity();
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                })).show();
    }

    private void openAnimActivity() {
        // Collects the selected beans from all groups. Finishing afterwards keeps this screen from
        // reappearing when the user goes back.
        ArrayList<BigFileBean> list = new ArrayList<>();

        for (List<BigFileBean> group : groups) {
            for (BigFileBean bigFileBean : group) {
                if (bigFileBean.isSelected()) list.add(bigFileBean);
            }
        }

        Intent intent = new Intent(context, DeepCleanAnimActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("size", totalSize);
        startActivity(intent);
        finish();
    }

    private void loadFiles() {
        // An empty or missing list shows the empty view, hides the clean bar, and leaves the
        // groups empty.
        List<BigFileBean> list = getIntent().getParcelableArrayListExtra("list");

        if(list == null || list.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            op_clean_root.setVisibility(View.GONE);
            return;
        }

        for (BigFileBean bigFileBean : list) {
            // Type 0 goes to the zip group, 1 to video and 2 to music; any other type is dropped
            // and counted nowhere.
            if(bigFileBean.getType() == 0) {
                zipFiles.add(bigFileBean);
                zipSize += bigFileBean.getFileSize();
            } else if(bigFileBean.getType() == 1) {
                videoFiles.add(bigFileBean);
                videoSize += bigFileBean.getFileSize();
            } else if(bigFileBean.getType() == 2) {
                musicFiles.add(bigFileBean);
                musicSize += bigFileBean.getFileSize();
            }
        }

        // Each group is sorted on its own; the order of the groups is fixed by the order in which
        // they are added below.
        FileSizeComparator comparator = new FileSizeComparator();
        Collections.sort(zipFiles, comparator);
        Collections.sort(videoFiles, comparator);
        Collections.sort(musicFiles, comparator);

        tv_find_file_size.setText("共发现 "+FileSizeUtils.formatSize(context, zipSize + videoSize + musicSize));

        BN_RublishTitle titleZip = new BN_RublishTitle();
        titleZip.setTitle("压缩包文件");
        titleZip.setTitleImageId(R.drawable.icon_deep_clean_file_zip);
        titleZip.setTotalSize(zipSize);
        titles.add(titleZip);
        groups.add(zipFiles);

        BN_RublishTitle titleVideo = new BN_RublishTitle();
        titleVideo.setTitle("视频文件");
        titleVideo.setTitleImageId(R.drawable.icon_deep_clean_file_video);
        titleVideo.setTotalSize(videoSize);
        titles.add(titleVideo);
        groups.add(videoFiles);

        BN_RublishTitle titleMusic = new BN_RublishTitle();
        titleMusic.setTitle("音乐文件");
        titleMusic.setTitleImageId(R.drawable.icon_deep_clean_file_music);
        titleMusic.setTotalSize(musicSize);
        titles.add(titleMusic);
        groups.add(musicFiles);

        adapter.setGroupList(titles);
        adapter.setChildList(groups);
        adapter.notifyDataSetChanged();
        //默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            lvRubbish.expandGroup(i);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back events other than ACTION_UP open the exit dialog and are consumed; ACTION_UP falls
        // through.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 监听返回键
            if(event.getAction() != KeyEvent.ACTION_UP) {
                showExitDialog();
                LogUtil.debug("showBackHintDialog");
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_deep_clean;
    }

    @Override
    protected void initData() {
        // Removes the default expand arrow.
        lvRubbish.setGroupIndicator(null);

        // The ad container sits in a list header, which is added before setAdapter as older
        // ListView versions require.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_ad_inside_layout, null);
        lvRubbish.addHeaderView(headerView);

        // The adapter and its listener are set up before loadFiles, which fills titles and groups
        // and then notifies the adapter.
        adapter = new DeepCleanAdapter(this, titles, groups);
        lvRubbish.setAdapter(adapter);

        adapter.setOnSelectItemListener(new DeepCleanAdapter.OnSelectItemListener() {
            @Override
            public void onSelectItem(long _size , boolean isSelected) {
                updateSelectedSize(_size, isSelected);
            }
        });

        loadFiles();
        StatisticsUtils.onEvent("deep_clean_detail_page_show");

        HashMap<String, ViewGroup> hashMap = new HashMap<>();

        RelativeLayout rlAd = headerView.findViewById(R.id.rl_ad);
        hashMap.put("l305", rlAd);
        AdUtils.loadAds(this, hashMap, 0);

    }

    /**
     * The cancel side is the exit path: the button labelled 确认退出 shows the interstitial without
     * dismissing the dialog. The confirm button, 继续清理, only dismisses it.
     */
    public void showExitDialog() {
        (exitDialog = new ConfirmDialog(this)
                .setTitle("确认要退出吗？")
                .setMessage("过多的文件会造成手机卡顿")
                .setCancelText("确认退出")
                .setConfirmText("继续清理")
                .setListener(new DialogListener() {
                    @Override
                    public void onCancel() {
                        AdUtils.showInterstitial(DeepCleanActivity.this, "f32", true);
                    }

                    @Override
                    public void onConfirm() {
                        exitDialog.dismiss();
                    }
                })).show();
    }

    @OnClick({R.id.tv_op_clean, R.id.iv_back})
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back) {
            StatisticsUtils.onEvent("deep_clean_detail_page_show_click_back");
            showExitDialog();
        } else if(v.getId() == R.id.tv_op_clean) {
            StatisticsUtils.onEvent("deep_clean_detail_page_clean_click");
            // totalSize also serves as the test for whether anything is selected.
            if(totalSize <= 0) {
                ToastUtil.show(SuperCleanApplication.getInstance(), "请勾选要清理的文件");
            } else {
                showDeleteDialog();
            }
        }
    }

}
