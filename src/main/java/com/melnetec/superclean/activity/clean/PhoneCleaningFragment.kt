/*
 * Runs the phone-cleaning screen. When the view is set up, it reads the size to clean from its
 * arguments and starts a FileDeleteTask on a new cached thread pool. It then calls killProcesses,
 * loops a Lottie animation, and runs a 3-second count-up that shows a growing share of that size
 * while blending the background color. If the count ends on a live activity, a slide lifts the
 * content and fades in the done layout. The end of that slide records the clean, posts events,
 * resets the scanner and opens the result page. The pause, resume and destroy callbacks keep these
 * animators from running against a hidden or dead view.
 */
package com.melnetec.superclean.activity.clean

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.melnetec.superclean.R
import com.melnetec.superclean.activity.result.ResultActivity
import com.melnetec.superclean.base.BaseBindingFragment
import com.melnetec.superclean.base.CleanDataManager
import com.melnetec.superclean.bean.eventtypes.ET_Clean
import com.melnetec.superclean.databinding.FragmentPhoneCleaningBinding
import com.melnetec.superclean.manager.CacheScanManager
import com.melnetec.superclean.manager.FileDeleteTask
import com.melnetec.superclean.utils.CleanUtils
import com.melnetec.superclean.utils.FileSizeUtils
import com.melnetec.superclean.utils.StatisticsUtils
import com.gyf.immersionbar.ImmersionBar
import display.DisplayUtils
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.Executors

class PhoneCleaningFragment : BaseBindingFragment<FragmentPhoneCleaningBinding>() {

    /**
     * Bytes to clean. It is 0 when no argument was set. It scales the counter text and is recorded
     * by onCleanFinished.
     */
    private var cleanSize: Long = 0
    protected var countAnimator: ValueAnimator? = null
    var spinAnimator: ObjectAnimator? = null
    var slideAnimator: ObjectAnimator? = null

    private var animationDone: Boolean = false
    private var pendingFlag: Boolean? = null
    /**
     * Kept so that cancelLoadTask can stop the delete task when the view is destroyed.
     */
    private var loadTask: FileDeleteTask? = null
    /**
     * End value of the count. The animated value is divided by 100, so with 100 the text reaches
     * the full cleanSize.
     */
    protected var maxValue: Float = 100f

    companion object {
        private const val ARG_CLEAN_SIZE = "arg_clean_size"

        @JvmStatic
        fun newInstance(cleanSize: Long): PhoneCleaningFragment {
            // The size goes into the arguments Bundle, so startScan can read it again after the
            // fragment is recreated.
            return PhoneCleaningFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_CLEAN_SIZE, cleanSize)
                }
            }
        }
    }

    override fun createBinding() = FragmentPhoneCleaningBinding.inflate(layoutInflater)

    override fun setupViews() {
        startScan()
    }

    /**
     * Does nothing unless the host is PhoneCleanActivity. The junk size is read after
     * CleanDataManager is cleared, and event 602 is posted only when the clean permission is held.
     */
    private fun onCleanFinished() {
        val activity = activity
        if (activity is PhoneCleanActivity) {
            CleanUtils.recordCleanTime(activity)
            CleanUtils.recordCleanSize(activity, cleanSize)
            CleanUtils.recordCleanCount(activity)
            CleanDataManager.getInstance().clear()
            CleanUtils.saveJunkSize(context, CleanDataManager.getInstance().getJunkSize())
            EventBus.getDefault().post(ET_Clean(604))
            if (CleanUtils.hasCleanPermission(context)) {
                EventBus.getDefault().post(ET_Clean(602))
            }
            CacheScanManager.getInstance().fileScanner.reset()
            openResultPage()
        }
    }

    private fun updateAlpha(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        // The slide runs translationY toward a negative value, hence Math.abs. For example, -175
        // gives an alpha of 0.5, and -700 gives 2.
        binding.doneLayout.alpha = Math.abs(animatedValue / 350)
    }

    private fun cancelLoadTask() {
        val task = this.loadTask
        // Only a RUNNING task is cancelled. A pending or finished task keeps its reference.
        if (task != null && task.status == AsyncTask.Status.RUNNING) {
            task.cancel(true)
            loadTask = null
        }
    }

    private fun openResultPage() {
        // Leaves EventBus before navigating, then closes the hosting activity.
        EventBus.getDefault().unregister(this)
        val intent = Intent(context, ResultActivity::class.java)
        intent.putExtra("result_act", 122)
        intent.putExtra("result_fg_need_interest", true)
        startActivity(intent)
        finishActivity()
    }

    private fun startScan() {
        val args = arguments
        // A missing Bundle or key both give 0.
        cleanSize = args?.getLong(ARG_CLEAN_SIZE, 0) ?: 0
        StatisticsUtils.onEvent(StatisticsUtils.PHONE_CLEANING_START)
        val activity = activity
        activity?.let {
            ImmersionBar.with(it).statusBarColorInt(ContextCompat.getColor(it, R.color.color_20)).fitsSystemWindows(true).init()
        }
        binding.rootLayout.setBackgroundColor(resources.getColor(R.color.color_20))
        binding.tvHint.text = resources.getString(R.string.clean_hint_2)
        binding.lottieView.setImageAssetsFolder("images")
        binding.lottieView.setAnimation("clean.json")
        binding.lottieView.setRepeatCount(ValueAnimator.INFINITE)
        binding.lottieView.playAnimation()
        loadTask = FileDeleteTask()
        // All cleanPaths go to the task as its single parameter.
        loadTask?.executeOnExecutor(Executors.newCachedThreadPool(), CacheScanManager.getInstance().cleanPaths)
        context?.let {
            CacheScanManager.getInstance().killProcesses(it, CacheScanManager.getInstance().keepPaths)
        }
        // The counting animation is started on the UI thread once the activity is still alive
        Thread { postStartAnimation() }.start()
    }

    /**
     * Called from a plain thread. View and animator work must then hop to the UI thread through
     * runOnUiThread.
     */
    private fun postStartAnimation() {
        if (isActivityAlive()) {
            activity?.runOnUiThread { startCountAnimation() }
        }
    }

    private fun startCountAnimation() {
        // Counts linearly from 0 to maxValue over 3000 ms.
        countAnimator = ValueAnimator.ofFloat(0f, maxValue)
        val animator = countAnimator
        animator?.duration = 3000L
        animator?.interpolator = LinearInterpolator()
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Only an ended run on a live activity moves on to the slide; onDestroyView removes
                // this listener before it cancels, so a cancel does not reach the result page.
                if (isActivityAlive()) {
                    animationDone = true
                    startSlideAnimation()
                }
            }
        })
        animator?.addUpdateListener(this::onCountUpdate)
        animator?.start()
    }

    private fun onCountUpdate(animation: ValueAnimator) {
        try {
            val animatedValue = animation.animatedValue as Float
            // For example, cleanSize 8,000,000 at value 25 passes 2,000,000 to the formatter.
            // Spaces are then stripped from the result.
            binding.tvSize.text = FileSizeUtils.formatFileSizeReplaceBlank(activity, (cleanSize * animatedValue / 100.0f).toLong()).replace(" ", "")
            // The fraction goes from 1 at the start to 0 at the end of the count.
            updateBackgroundColor(1 - animatedValue / maxValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateBackgroundColor(animatedValue: Float) {
        val activity = activity
        activity?.let {
            val color = FileSizeUtils.evaluateColor(animatedValue, ContextCompat.getColor(it, R.color.ColorGood), ContextCompat.getColor(it, R.color.ColorSerious))
            binding.rootLayout.setBackgroundColor(color)
            // The status bar is recoloured on every frame to match the background.
            ImmersionBar.with(it).statusBarColorInt(color).fitsSystemWindows(true).init()
        }
    }

    protected fun startSlideAnimation() {
        binding.tvHint.text = "垃圾文件被清理"
        binding.lottieView.visibility = View.INVISIBLE
        // Ends a third of the screen height above the start. The division is done on integers
        // before conversion, so a height of 2400 gives -800f.
        slideAnimator = ObjectAnimator.ofFloat(binding.contentLayout, "translationY", 0.0f, (0 - (DisplayUtils.getScreenHeight(activity) / 3)).toFloat())
        val animator = slideAnimator
        animator?.duration = 1200L
        animator?.interpolator = AccelerateInterpolator()
        animator?.addUpdateListener(this::updateAlpha)
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                // Made visible when the slide starts, so that updateAlpha's fade can be seen.
                binding.doneLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                StatisticsUtils.onEvent("one_click_clear_animation_end")
                // The result page opens only after the slide ends
                onCleanFinished()
            }
        })
        animator?.start()
    }

    override fun onDestroyView() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd. Without
        // this, cancelling would start the slide or open the result page for a destroyed view.
        countAnimator?.removeAllListeners()
        countAnimator?.cancel()
        binding.lottieView.cancelAnimation()
        spinAnimator?.cancel()
        slideAnimator?.removeAllListeners()
        slideAnimator?.cancel()
        cancelLoadTask()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Only running animations are paused. onResume then resumes only those reported as paused.
        if (binding.lottieView.isAnimating()) {
            binding.lottieView.pauseAnimation()
        }
        countAnimator?.let {
            if (it.isRunning) {
                it.pause()
            }
        }
        slideAnimator?.let {
            if (it.isRunning) {
                it.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // After the slide starts, the Lottie view is INVISIBLE, so isShown is false and it is
            // not restarted.
            if (binding.lottieView.isShown && !binding.lottieView.isAnimating()) {
                binding.lottieView.resumeAnimation()
            }
            countAnimator?.let {
                if (it.isPaused) {
                    it.resume()
                }
            }
            slideAnimator?.let {
                if (it.isPaused) {
                    it.resume()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
