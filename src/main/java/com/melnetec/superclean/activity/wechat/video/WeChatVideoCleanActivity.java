/*
 * Shows chat videos in a pager that holds a single WeChatPictureFragment of type 4, with the tab
 * bar hidden and a spinning progress image. The fragment scans on its own thread. Its
 * ET_Clean(608) event arrives here on the main thread and hides the progress image. The back
 * button just closes the screen.
 */
package com.melnetec.superclean.activity.wechat.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainPagerAdapter;
import com.melnetec.superclean.activity.wechat.picture.WeChatPictureFragment;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.AnimatorUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 微信视频管理: the chat videos in one page of the WeChat media layout.
 */
public class WeChatVideoCleanActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_video_clean;
    }

    @Override
    protected void initData() {
        tvTitle.setText("聊天视频");
        // With only one page, the tab strip is hidden.
        findViewById(R.id.magic_layout).setVisibility(View.GONE);
        AnimatorUtils.startRotateAnimation(ivProgress);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), MainPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.setList(Collections.singletonList(WeChatPictureFragment.newInstance(4)));
        viewPager.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean eventBean) {
        // Events with any other task id are ignored.
        if (eventBean.taskId == 608) {
            ivProgress.setVisibility(View.GONE);
        }
    }
}
