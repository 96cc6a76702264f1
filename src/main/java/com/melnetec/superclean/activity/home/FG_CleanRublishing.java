/*
 * Runs a cleaning screen inside a tab fragment; the arguments Bundle carries a type, a target
 * percent and, optionally, a list of files. When the view is created, the fragment styles itself
 * by type, then a background thread deletes the listed files and sums their sizes. Back on the UI
 * thread, a three-second animator counts from zero to the percent, updating the text and, for the
 * default and video types, the background color. When it ends, a one-second slide animator moves
 * the progress block up and fades in the completion icon, and the end of that slide starts the
 * result flow through AppNavigator. When that flow reports it is finished, the fragment opens the
 * next screen and finishes its activity; the animators are kept in fields so the pause, resume and
 * destroy callbacks can reach them.
 */
package com.melnetec.superclean.activity.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.fragment.utils.FormatUtils;
import com.common.android.library_common.http.RequestCallback;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.file.FileCleanActivity;
import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.my.hm.HM_Scan;
import com.melnetec.superclean.utils.AppNavigator;
import com.melnetec.superclean.utils.FileDeleteUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import api.ApiRequests;

/**
 * 垃圾清理
 */
public class FG_CleanRublishing extends FG_Tab {

    /**
     * Values stored under the "type" argument. They pick the styling in applyTypeStyle, the text
     * format during progress and the result type and next screen at the end. A value with no case
     * here is styled like TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_RED_PACKET = 1;
    public static final int TYPE_DEEP_CLEAN = 2;
    public static final int TYPE_SPEED = 3;
    public static final int TYPE_VIDEO = 4;

    /**
     * Builds arguments with no file list, so applyTypeStyle leaves mFileItems null, CleanTask
     * deletes nothing and the reported total size is 0.
     */
    public static Bundle createArgs(int type, float percent) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putFloat("percent", percent);
        return args;
    }

    /**
     * The keys "type", "percent" and "fileItems" must match the ones applyTypeStyle reads, or the
     * fragment falls back to type 0, percent 0 and no files.
     */
    public static Bundle createArgsWithFiles(int type, float percent, ArrayList<FileItem> fileItems) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putFloat("percent", percent);
        args.putSerializable("fileItems", fileItems);
        return args;
    }

    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fl_file_scan)
    FrameLayout fl_file_scan;
    @BindView(R.id.iv_complete)
    ImageView iv_complete;

    @BindView(R.id.lottie_layer_name)
    LottieAnimationView lottie_layer_name;
    @BindView(R.id.ll_bottom_progress)
    LinearLayout ll_bottom_progress;
    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    @BindView(R.id.tv_percent_desc)
    TextView mTvPercentDesc;



    /**
     * Kept in a field so onPause, onResume and onDestroyView can pause, resume or cancel it; it
     * stays null until the background deletion has finished.
     */
    protected ValueAnimator mProgressAnimator;
    protected int mType;
    protected float mPercent;
    /**
     * Files to delete, read from the arguments; null when the caller used createArgs.
     */
    protected ArrayList<FileItem> mFileItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // applyTypeStyle writes to the view fields, so it is called only after the layout has been
        // inflated here.
        View contentView = wrapContentView(inflateView(R.layout.fg_cleaning, container), "");

        applyTypeStyle();

        return contentView;
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finishActivity();
    }

    private void applyTypeStyle() {
        // Without arguments, mType and mPercent keep their default of 0, which selects the default
        // styling and a progress run that stays at 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type");
            mPercent = bundle.getFloat("percent");
            mFileItems = (ArrayList<FileItem>) bundle.getSerializable("fileItems");
        }

        // Deep clean shows the file-scan block and rotates mIvBg instead of playing a Lottie
        // animation; every other type shows the Lottie view.
        if (mType == TYPE_DEEP_CLEAN) {
            fl_file_scan.setVisibility(View.VISIBLE);
            lottie_layer_name.setVisibility(View.GONE);
        } else {
            fl_file_scan.setVisibility(View.GONE);
            lottie_layer_name.setVisibility(View.VISIBLE);
        }


        // The default label catches TYPE_DEFAULT and any unknown type, since 0 has no case of its
        // own; for example, a type of 7 also gets the clean.json styling.
        switch (mType) {
            default: {
                mTvTitle.setText(getResources().getString(R.string.clean_hint_1));

                ImmersionBar
                        .with(getActivity())
                        .statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.color_20))
                        .fitsSystemWindows(true)
                        .init();

                mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_20));
                mIvBg.setImageResource(R.drawable.icon_cleaning);
                mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_2));

                lottie_layer_name.setImageAssetsFolder("images");
                lottie_layer_name.setAnimation("clean.json");  //对应json动画名
                lottie_layer_name.loop(true);
                lottie_layer_name.playAnimation();

                // Only the default styling branch reports a scan to the server.
                reportScan(1);
                break;
            }
            case TYPE_RED_PACKET: {
                mTvTitle.setText(getResources().getString(R.string.main_hint_1));

                ImmersionBar
                        .with(getActivity())
                        .statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.color_21))
                        .fitsSystemWindows(true)
                        .init();

                mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_21));
                mIvBg.setImageResource(R.drawable.icon_hongbaoing);
                mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_5));

                lottie_layer_name.setImageAssetsFolder("images");
                lottie_layer_name.setAnimation("red_package.json");  //对应json动画名
                lottie_layer_name.loop(true);
                lottie_layer_name.playAnimation();
                break;
            }
            case TYPE_SPEED: {
                mTvTitle.setText(getResources().getString(R.string.main_tab_speed_clean));

                ImmersionBar
                        .with(getActivity())
                        .statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.color_16))
                        .fitsSystemWindows(true)
                        .init();

                mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_16));
                mIvBg.setImageResource(R.drawable.icon_speeding);
                mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_5));

                lottie_layer_name.setImageAssetsFolder("images");
                lottie_layer_name.setAnimation("speed.json");  //对应json动画名
                lottie_layer_name.loop(true);
                lottie_layer_name.playAnimation();
                break;
            }
            case TYPE_DEEP_CLEAN: {
                mTvTitle.setText(getResources().getString(R.string.main_tab_deep_clean));

                ImmersionBar
                        .with(getActivity())
                        .statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.color_28))
                        .fitsSystemWindows(true)
                        .init();

                mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_28));
                mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_2_2));

                // Two full turns per second, repeated until cancelled in onDestroyView. onPause
                // does not pause it.
                mRotateAnimator = ObjectAnimator.ofFloat(mIvBg, "rotation", 0.0f, 360.0f * 2);
                mRotateAnimator.setDuration(1000);
                mRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                mRotateAnimator.setInterpolator(new LinearInterpolator());
                mRotateAnimator.start();
                break;
            }
            case TYPE_VIDEO: {
                mTvTitle.setText(getResources().getString(R.string.main_tab_video_clean));

                ImmersionBar
                        .with(getActivity())
                        .statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.color_20))
                        .fitsSystemWindows(true)
                        .init();

                mFlRoot.setBackgroundColor(getResources().getColor(R.color.color_20));
                mIvBg.setImageResource(R.drawable.icon_cleaning);
                mTvPercentDesc.setText(getResources().getString(R.string.clean_hint_2));

                lottie_layer_name.setImageAssetsFolder("images");
                lottie_layer_name.setAnimation("clean.json");  //对应json动画名
                lottie_layer_name.loop(true);
                lottie_layer_name.playAnimation();
                break;
            }
        }


        // The deletion thread starts after the styling is done, whatever the type, so the progress
        // animator always begins after the files are gone.
        new Thread(new CleanTask(this)).start();

    }

    /**
     * Deletes the files off the UI thread, then hands the summed size to ProgressStartTask on the
     * UI thread.
     */
    private static final class CleanTask implements Runnable {

        final FG_CleanRublishing fragment;

        CleanTask(final FG_CleanRublishing fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The liveness check runs only once, before any deletion; the activity can still go
            // away while the loop runs, which is why getActivity is checked again below.
            if (!fragment.isActivityAlive()) {
                return;
            }
            // Sizes are summed as parsed longs; an item whose size is empty or not a number is
            // still deleted but adds nothing, so three items of "100", "", "x" give 100.
            long totalSize = 0;
            if (fragment.mFileItems != null) {
                for (FileItem fileItem : fragment.mFileItems) {
                    FileDeleteUtils.deleteFile(fragment.getActivity(), fileItem.mFileId, fileItem.mFilePath);
                    if (!TextUtils.isEmpty(fileItem.mFileSize)) {
                        try {
                            totalSize += Long.parseLong(fileItem.mFileSize);
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }
            }
            // With no activity left there is no UI thread to post to, so the progress animation
            // never starts.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ProgressStartTask(this, totalSize));
            }
        }
    }

    /**
     * Runs on the UI thread and creates the progress animator that drives the rest of the
     * sequence.
     */
    private static final class ProgressStartTask implements Runnable {

        final CleanTask cleanTask;
        final long totalSize;

        ProgressStartTask(final CleanTask cleanTask, final long totalSize) {
            this.cleanTask = cleanTask;
            this.totalSize = totalSize;
        }

        @Override
        public void run() {
            // Counts from 0 to mPercent in a linear 3000 ms run; with mPercent 60, each second
            // adds 20 to the shown value.
            cleanTask.fragment.mProgressAnimator = ValueAnimator.ofFloat(0, cleanTask.fragment.mPercent);
            cleanTask.fragment.mProgressAnimator.setDuration(3000);
            cleanTask.fragment.mProgressAnimator.setInterpolator(new LinearInterpolator());
            cleanTask.fragment.mProgressAnimator.addListener(new ProgressEndListener(this));
            cleanTask.fragment.mProgressAnimator.addUpdateListener(new ProgressUpdateListener(this));
            cleanTask.fragment.mProgressAnimator.start();
        }
    }

    /**
     * Fires when the progress animator finishes, setting the final text and starting the slide
     * animation.
     */
    private static final class ProgressEndListener implements Animator.AnimatorListener {

        final ProgressStartTask startTask;

        ProgressEndListener(final ProgressStartTask startTask) {
            this.startTask = startTask;
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Default and video types end by showing the total deleted size with spaces removed;
            // the other types show mPercent with a percent sign.
            if (startTask.cleanTask.fragment.mType == TYPE_DEFAULT || startTask.cleanTask.fragment.mType == TYPE_VIDEO) {
                // 首页和视频清理的动画结束显示 已清理下面的数据，100% 显示 size
                startTask.cleanTask.fragment.mTvPercent.setText(FileSizeUtils.formatSize(startTask.cleanTask.fragment.getActivity(), startTask.totalSize).replace(" ", ""));
            } else {
                startTask.cleanTask.fragment.mTvPercent.setText(FormatUtils.formatNumber(startTask.cleanTask.fragment.mPercent) + "%");
            }

            // The summed deletion size is passed along so the result screen can show it.
            startTask.cleanTask.fragment.runFinishAnimation(startTask.totalSize);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            //ignore
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            //ignore
        }
    }

    /**
     * Rewrites the progress text on every frame; for the default and video types it also shifts
     * the background color.
     */
    private static final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        final ProgressStartTask startTask;

        ProgressUpdateListener(final ProgressStartTask startTask) {
            this.startTask = startTask;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            try {
                // The value goes from 0 to mPercent, and for default and video it is cast to a
                // long and formatted as a size.
                float value = (float) animator.getAnimatedValue();
                if (startTask.cleanTask.fragment.mType == TYPE_DEFAULT || startTask.cleanTask.fragment.mType == TYPE_VIDEO) {
                    if (startTask.cleanTask.fragment.mTvPercent != null) {
                        // 首页和视频清理的动画更新内容已清理 动画显示 size
                        startTask.cleanTask.fragment.mTvPercent.setText(FileSizeUtils.formatSize(startTask.cleanTask.fragment.getActivity(), (long) value).replace(" ", ""));
                    }
                    // Maps progress to a color fraction that falls from 1 to 0; with mPercent 80
                    // and a value of 20, it passes 0.75.
                    startTask.cleanTask.fragment.updateBackgroundColor(1.0f - (value / startTask.cleanTask.fragment.mPercent));
                } else {
                    if (startTask.cleanTask.fragment.mTvPercent != null) {
                        startTask.cleanTask.fragment.mTvPercent.setText(FormatUtils.formatNumber(value) + "%");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotation animator for the deep-clean icon; it is set only in the TYPE_DEEP_CLEAN branch.
     */
    ObjectAnimator mRotateAnimator;
    /**
     * Slide animator for the completion step; it is set when runFinishAnimation starts and cleared
     * of its listeners in onDestroyView.
     */
    ObjectAnimator mSlideAnimator;

    /**
     * Hides the scan and Lottie views, leaving their space in the layout, then slides the progress
     * block up 350 pixels over one second.
     */
    protected void runFinishAnimation(final long deleteApkSize) {
        fl_file_scan.setVisibility(View.INVISIBLE);
        lottie_layer_name.setVisibility(View.INVISIBLE);

        mSlideAnimator = ObjectAnimator.ofFloat(ll_bottom_progress, "translationY", 0.0f, -350.0f);
        mSlideAnimator.setDuration(1000);
        mSlideAnimator.setInterpolator(new LinearInterpolator());
        mSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (iv_complete != null) {
                    // The alpha follows the slide distance, so the completion icon goes from
                    // transparent to opaque; at -175 it is 0.5 and at -350 it is 1.
                    iv_complete.setAlpha(Math.abs(value / 350.0f));
                }
            }
        });
        // The listener's end callback is what starts the result flow, so this animator has to run
        // to its end for the screen to move on.
        mSlideAnimator.addListener(new DeleteAnimationListener(this, deleteApkSize));
        mSlideAnimator.start();
    }

    /**
     * Used by CleanTask before it deletes anything.
     */
    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * Shows the completion icon when the slide starts and starts the result flow when it ends.
     */
    private static final class DeleteAnimationListener implements Animator.AnimatorListener {

        final FG_CleanRublishing fragment;
        final long deleteApkSize;

        DeleteAnimationListener(final FG_CleanRublishing fragment, final long deleteApkSize) {
            this.fragment = fragment;
            this.deleteApkSize = deleteApkSize;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (fragment.iv_complete != null) {
                fragment.iv_complete.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Maps fragment types to result types: default 1, red packet 2, speed 3, video 4 and
            // deep clean 5; an unknown type keeps 1.
            int resultType = 1;
            switch (fragment.mType) {
                case TYPE_DEFAULT:
                    resultType = 1;
                    break;
                case TYPE_RED_PACKET:
                    resultType = 2;
                    break;
                case TYPE_DEEP_CLEAN:
                    resultType = 5;
                    break;
                case TYPE_SPEED:
                    resultType = 3;
                    break;
                case TYPE_VIDEO:
                    resultType = 4;
                    break;
                default:
                    break;
            }
            // The callback holds this listener so it can later read the fragment and the deleted
            // size once the flow finishes.
            AppNavigator.startResultFlow(
                    fragment.getActivity(),
                    resultType,
                    new CleanResultCallbackImpl(this));
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            //ignore
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            //ignore
        }
    }


    /**
     * Sends the free RAM and the given type to the server; the callbacks are empty, so the outcome
     * does not change the screen.
     */
    private void reportScan(int type) {

        // Dividing by 1024 three times turns the raw figure into gigabytes, so 2147483648 becomes
        // 2.0.
        double availableGB = FileSizeUtils.getAvailableRam(getActivity()) / 1024f / 1024f / 1024f;

        final HM_Scan hmScan = new HM_Scan();
        hmScan.memory = availableGB;
        hmScan.type = type;
        ApiRequests.submitScan(getActivity(), hmScan, new RequestCallback(getActivity()) {
            @Override
            protected void onSuccess(Object result) {
            }

            @Override
            protected void onFailure(BN_Exception exception) {
            }
        }, false, lifecycleSubject);

    }

    /**
     * 按清理进度在绿、黄、红之间渐变背景和状态栏颜色
     */
    protected void updateBackgroundColor(final float rgbPercent) {
        // The fraction is split into three bands, each re-scaled to 0..1 before blending: below
        // 0.3 green to yellow_1, 0.3 to 0.6 yellow_1 to yellow_2, and the rest yellow_2 to red.
        // Progress starts at 1, so the screen begins red and ends green.
        if (rgbPercent < 0.3f) {
            int rgb = FileSizeUtils.evaluateColor(rgbPercent, getResources().getColor(R.color.clean_green), getResources().getColor(R.color.clean_yellow_1));
            mFlRoot.setBackgroundColor(rgb);

            ImmersionBar
                    .with(getActivity())
                    .statusBarColorInt(rgb)
                    .fitsSystemWindows(true)
                    .init();
        } else if (rgbPercent >= 0.3f && rgbPercent < 0.6f) {
            // For example, 0.45 becomes (0.45 - 0.3) / 0.3 = 0.5, halfway between the two yellows.
            int rgb = FileSizeUtils.evaluateColor(((rgbPercent - 0.3f) / 0.3f), getResources().getColor(R.color.clean_yellow_1), getResources().getColor(R.color.clean_yellow_2));
            mFlRoot.setBackgroundColor(rgb);

            ImmersionBar
                    .with(getActivity())
                    .statusBarColorInt(rgb)
                    .fitsSystemWindows(true)
                    .init();
        } else {
            // The last band is 0.4 wide, so 1.0 maps to 1.0 and gives clean_red, and 0.8 maps to
            // 0.5.
            int rgb = FileSizeUtils.evaluateColor(((rgbPercent - 0.6f) / 0.4f), getResources().getColor(R.color.clean_yellow_2), getResources().getColor(R.color.clean_red));
            mFlRoot.setBackgroundColor(rgb);

            ImmersionBar
                    .with(getActivity())
                    .statusBarColorInt(rgb)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    @Override
    public void onDestroyView() {
        if (mProgressAnimator != null) {
            // A cancel also runs onAnimationEnd, which would go on to the result flow
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.cancel();
        }
        if (lottie_layer_name != null) {
            lottie_layer_name.cancelAnimation();
        }

        // The rotation has no listeners, so cancelling it cannot start anything further.
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }

        if (mSlideAnimator != null) {
            // A cancel also runs onAnimationEnd, which would go on to the result flow
            mSlideAnimator.removeAllListeners();
            mSlideAnimator.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rotation animator is not paused here; the Lottie, progress and slide animations are.
        if (lottie_layer_name != null && lottie_layer_name.isAnimating()) {
            lottie_layer_name.pauseAnimation();
        }
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.pause();
        }

        if (mSlideAnimator != null && mSlideAnimator.isRunning()) {
            mSlideAnimator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The Lottie animation is resumed only while it is on screen, so once
            // runFinishAnimation has hidden it, it stays still.
            if (lottie_layer_name != null && lottie_layer_name.isShown() && !lottie_layer_name.isAnimating()) {
                lottie_layer_name.resumeAnimation();
            }
            if (mProgressAnimator != null && mProgressAnimator.isPaused()) {
                mProgressAnimator.resume();
            }

            if (mSlideAnimator != null && mSlideAnimator.isPaused()) {
                mSlideAnimator.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the end of the result flow and opens the screen that follows the cleaning.
     */
    private static final class CleanResultCallbackImpl implements AppNavigator.CleanResultCallback {

        final DeleteAnimationListener listener;

        CleanResultCallbackImpl(final DeleteAnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFlowFinished() {
            try {
                // Deep clean goes on to FileCleanActivity; every other type opens FG_CleanResult
                // with its type and the deleted size.
                if (listener.fragment.mType == TYPE_DEEP_CLEAN) {
                    FileCleanActivity.start(listener.fragment.getActivity());
                } else {
                    Intent intent = AC_ContainFGBase.createIntent(listener.fragment.getActivity(), FG_CleanResult.class.getName(), "", FG_CleanResult.createApkSizeBundle(listener.fragment.mType, listener.deleteApkSize));
                    listener.fragment.startActivity(intent);
                }
                // The cleaning activity is finished after the next screen has been started, so
                // going back does not return to it.
                listener.fragment.finishActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
