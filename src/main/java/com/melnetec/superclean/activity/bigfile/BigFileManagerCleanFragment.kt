/*
 * Plays the cleaning screen for the big-file flow. It reads a byte count from its arguments,
 * starts a file-delete task on a background pool with the scan manager's clean paths, and runs a
 * counting animation. The count shows the size growing from zero while the background and status
 * bar move between two colors. When the count ends, a slide animation moves the clean panel up and
 * fades in a done view. The slide's end calls CleanUtils to clean, opens the result page with
 * resultAct and finishes the host. The lifecycle callbacks pause, resume and cancel these
 * animators, so cleaning starts only from a run that finished while the fragment was alive.
 */
package com.melnetec.superclean.activity.bigfile

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.apk.PhoneApkManagerActivity
import com.melnetec.superclean.activity.result.ResultActivity
import com.melnetec.superclean.base.BaseBindingFragment
import com.melnetec.superclean.databinding.FragmentPhoneApkFileCleanBinding
import com.melnetec.superclean.manager.CacheScanManager
import com.melnetec.superclean.manager.FileDeleteTask
import com.melnetec.superclean.utils.CleanUtils
import com.melnetec.superclean.utils.FileSizeUtils
import com.melnetec.superclean.utils.StatisticsUtils
import com.gyf.immersionbar.ImmersionBar
import display.DisplayUtils
import org.greenrobot.eventbus.EventBus
import java.util.Random
import java.util.concurrent.Executors
import kotlin.math.abs

open class BigFileManagerCleanFragment : BaseBindingFragment<FragmentPhoneApkFileCleanBinding>() {
    private var scanTask: FileDeleteTask? = null
    private var resultFlag: Boolean? = null
    private var cleanFinished = false

    private var cleanSize: Long = 0
    /**
     * Sent to ResultActivity under "result_act"; it is open so a subclass can send its own value.
     */
    protected open val resultAct = 125

    protected var cleanAnimator: ValueAnimator? = null

    /**
     * The end value of the count animator. The color percent is value / fullyProgressValue, so the
     * color reaches its end only when the count reaches this value.
     */
    protected var fullyProgressValue = 100f

    companion object {
        private const val ARG_CLEAN_SIZE = "arg_clean_size"

        @JvmStatic
        fun newInstance(cleanSize: Long): BigFileManagerCleanFragment {
            // Same as createWithCleanSize. Both return a plain BigFileManagerCleanFragment, never
            // a subclass.
            return createWithCleanSize(cleanSize)
        }

        @JvmStatic
        fun createWithCleanSize(cleanSize: Long): BigFileManagerCleanFragment {
            val fragment = BigFileManagerCleanFragment()
            val args = Bundle()
            args.putLong(ARG_CLEAN_SIZE, cleanSize)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(): FragmentPhoneApkFileCleanBinding {
        return FragmentPhoneApkFileCleanBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        initCleanView()
    }

    private fun initCleanView() {
        // Missing arguments or a missing key give 0, so the count then shows zero bytes for the
        // whole run.
        cleanSize = arguments?.getLong(ARG_CLEAN_SIZE, 0L) ?: 0L

        StatisticsUtils.onEvent(StatisticsUtils.EVENT_BIG_FILE_CLEAN)

        activity?.let {
            ImmersionBar.with(it)
                .statusBarColorInt(ContextCompat.getColor(it, R.color.color_20))
                .fitsSystemWindows(true)
                .init()
        }

        binding.layoutRoot.setBackgroundColor(resources.getColor(R.color.color_20))
        binding.tvCleanHint.text = resources.getString(R.string.clean_hint_2)

        binding.lottieClean.imageAssetsFolder = "images"
        binding.lottieClean.setAnimation("clean2.json")
        binding.lottieClean.repeatCount = ValueAnimator.INFINITE
        binding.lottieClean.playAnimation()

        // The task runs on a new cached pool instead of AsyncTask's serial default executor, so it
        // runs next to the animations. The reference is kept so that cancelScanTask can stop it.
        scanTask = FileDeleteTask()
        scanTask!!.executeOnExecutor(
            Executors.newCachedThreadPool(),
            CacheScanManager.getInstance().cleanPaths
        )

        // The count starts right after the task is launched and does not wait for it, so the
        // screen's timing comes from the animators alone.
        if (isActivityAlive()) {
            activity?.runOnUiThread {
                startCountAnimator()
            }
        }
    }

    private fun startCountAnimator() {
        cleanAnimator = ValueAnimator.ofFloat(0f, fullyProgressValue)

        val size = FileSizeUtils.formatSize(activity, cleanSize)
        // Larger size units get a longer counting animation
        var duration: Long = 1000
        // GB sizes give 4000 + 0..19×100 ms (4000–5900 ms), MB sizes give 1000 + 0..1900 ms
        // (1000–2900 ms), and anything else gives 1000–1999 ms. The choice rests on the unit text
        // in the formatted string.
        if (size.contains("GB")) {
            duration = 4000 + Random().nextInt(20) * 100.toLong()
        } else if (size.contains("MB")) {
            duration += Random().nextInt(20) * 100.toLong()
        } else {
            duration += Random().nextInt(1000).toLong()
        }

        cleanAnimator!!.setDuration(duration)
        cleanAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        cleanAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The slide, and so the clean, starts only if the host is still alive. Otherwise
                // the run stops here and nothing is cleaned.
                if (isActivityAlive()) {
                    cleanFinished = true
                    startSlideAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        cleanAnimator!!.addUpdateListener { valueAnimator ->
            updateSizeText(
                valueAnimator
            )
        }

        cleanAnimator!!.start()
    }

    private fun updateSizeText(valueAnimator: ValueAnimator) {
        try {
            val animatedValue = valueAnimator.animatedValue
            // A non-Float value becomes an exception that the catch below logs, so that frame is
            // skipped without updating the text or the color.
            if (animatedValue !is Float) {
                throw NullPointerException("null cannot be cast to non-null type kotlin.Float")
            }
            val value = animatedValue

            // The shown size scales cleanSize by value/100. For example, value 25 with cleanSize
            // 4,000,000 shows the size of 1,000,000 bytes. Spaces are removed from the formatted
            // text.
            binding.tvCleanSize.text =
                FileSizeUtils.formatSize(
                    activity,
                    (value * cleanSize / 100).toLong()
                ).replace(" ", "")

            // percent goes from 1 at the start of the count down to 0 at its end.
            val percent = 1 - value / fullyProgressValue
            updateBackgroundColor(percent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateBackgroundColor(percent: Float) {
        // Colors are read through the activity, so with no activity the frame changes nothing.
        // Each frame also re-tints the status bar to match the background.
        activity?.let { activity ->
            val colorStart = ContextCompat.getColor(activity, R.color.ColorGood)
            val colorEnd = ContextCompat.getColor(activity, R.color.ColorSerious)

            val color = FileSizeUtils.getColorForPercent(percent, colorStart, colorEnd)
            binding.layoutRoot.setBackgroundColor(color)

            ImmersionBar.with(activity)
                .statusBarColorInt(color)
                .fitsSystemWindows(true)
                .init()
        }
    }

    protected fun startSlideAnimation() {
        binding.tvCleanHint.text = "垃圾文件被清理"
        // Hiding the Lottie view makes its isShown false, so onResume will not restart it once the
        // slide has begun.
        binding.lottieClean.visibility = View.INVISIBLE
        // Moves the panel up by a third of the screen height; a 1920 px screen gives -640.
        val endY = (0 - DisplayUtils.getScreenHeight(activity) / 3).toFloat()
        slideAnimator = ObjectAnimator.ofFloat(binding.layoutClean, "translationY", 0f, endY).apply {
            duration = 1200
            interpolator = AccelerateInterpolator()
            addUpdateListener { valueAnimator ->
                updateViewAlpha(
                    valueAnimator
                )
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.viewCleanDone.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    StatisticsUtils.onEvent("one_click_clear_animation_end")
                    // Reached only when the slide ends normally, because onDestroyView removes
                    // this listener before cancelling.
                    performClean()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    private fun updateViewAlpha(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        // Alpha follows the distance moved: 175 px up gives 0.5 and 350 px up gives 1.
        binding.viewCleanDone.alpha = abs(value / 350)
    }

    var fadeAnimator: ObjectAnimator? = null
    var slideAnimator: ObjectAnimator? = null

    private fun performClean() {
        // Cleaning runs only inside these two hosts. In any other activity the animation ends with
        // nothing cleaned and no result page.
        if (PhoneBigFileManagerActivity.isInstanceOf(activity) || PhoneApkManagerActivity.isPhoneApkManager(activity)) {
            CleanUtils.prepareClean(activity)
            CleanUtils.cleanFiles(activity, cleanSize)
            openResultPage()
        }
    }

    private fun openResultPage() {
        EventBus.getDefault().unregister(this)
        val intent = Intent(context, ResultActivity::class.java)
        intent.putExtra("result_act", resultAct)
        intent.putExtra("result_fg_need_interest", true)
        startActivity(intent)

        // The host is finished after ResultActivity is started, so backing out of the result page
        // does not return to this screen.
        finishActivity()
    }

    private fun cancelScanTask() {
        scanTask?.let {
            // Only a running task is cancelled and cleared. A pending or finished task keeps its
            // reference.
            if (it.status == AsyncTask.Status.RUNNING) {
                it.cancel(true)
                scanTask = null
            }
        }
    }

    override fun onDestroyView() {
        // Listeners go first, since a cancel also runs onAnimationEnd, which would start the clean
        cleanAnimator?.removeAllListeners()
        cleanAnimator?.cancel()
        binding.lottieClean.cancelAnimation()
        fadeAnimator?.cancel()
        // The slide animator also loses its listeners before the cancel, so its end callback
        // cannot call performClean after the view is gone.
        slideAnimator?.removeAllListeners()
        slideAnimator?.cancel()
        cancelScanTask()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the animators from reaching their end callbacks while the fragment is not
        // resumed, so the slide and the clean wait until the user returns.
        if (binding.lottieClean.isAnimating) {
            binding.lottieClean.pauseAnimation()
        }
        cleanAnimator?.let {
            if (it.isRunning) it.pause()
        }

        slideAnimator?.apply {
            if (isRunning) pause()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // After startSlideAnimation the Lottie view is invisible, so this check leaves it
            // stopped. Any exception while resuming is logged rather than thrown.
            if (binding.lottieClean.isShown && !binding.lottieClean.isAnimating) {
                binding.lottieClean.resumeAnimation()
            }

            cleanAnimator?.let {
                if (it.isPaused) it.resume()
            }

            slideAnimator?.let {
                if (it.isPaused) it.resume()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
