/*
 * Starts view property animations and ties them to a Lifecycle. Each animation starts right away
 * and registers an observer that cancels it on ON_DESTROY and then unregisters itself, so a
 * running or endless animation stops with its owner. createFadeOut goes through start and returns
 * the animator to the caller, while startScale repeats the same observer logic inline.
 */
package com.melnetec.superclean.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object Animtors {
    @JvmField
    val instance = this


    fun start(lifecycle: Lifecycle, animator: ValueAnimator) {
        animator.start()
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    animator.cancel()
                    // Removing the observer inside its own callback drops the lifecycle's
                    // reference to the animator and through it the view.
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    fun createFadeOut(lifecycle: Lifecycle, view: View): ValueAnimator {
        val fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0.9f, 0.8f, 0f)
        )
        fadeOutAnimator.duration = 3000
        start(lifecycle, fadeOutAnimator)
        return fadeOutAnimator
    }

    fun startScale(lifecycle: Lifecycle, view: View) {
        val scanningAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f, 1f, 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f, 1f, 0.9f)
        )
        // The animation never ends by itself, so only the ON_DESTROY observer below stops it. Each
        // 500 ms cycle starts and ends at 0.9, which lets the repeats join without a jump.
        scanningAnimator.repeatCount = ObjectAnimator.INFINITE
        scanningAnimator.duration = 500

        scanningAnimator.start()
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    scanningAnimator.cancel()
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

}
