/*
 * Runs Android view animations: a fly-to-target effect, a clip animation, press and bounce
 * animations for buttons, and a plain scale. flyViewToTarget adds a transparent full-window
 * LinearLayout to the activity's decor view and uses margins to place the view in it at
 * startLocation. It then hands off to runFlyAnimation, which reports completion through the static
 * resultCallback that flyViewToTarget stored. playPressAnimation shrinks, dims and lifts the view,
 * while playBounceAnimation brings scale and alpha back to 1 and then notifies its callback. The
 * other methods only start animators on the given view and keep no state.
 */
package com.melnetec.superclean.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.melnetec.superclean.utils.animator.ClipAnimator;
import com.melnetec.superclean.utils.animator.Side;
import com.melnetec.superclean.utils.animator.ViewPositionUtils;

public class ViewAnimHelper {

    public interface OnAnimEndCallback {
        void onEnd();
    }

    // Adds a full-screen transparent layer on top of the activity's decor view.
    private static ViewGroup createOverlayLayout(Activity act) {
        ViewGroup rootView = (ViewGroup) act.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(act);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * parent is not read; only the margins matter. Inside the overlay, leftMargin x and topMargin
     * y put the view's top-left corner at (x, y) from the overlay's corner. For example, {100,
     * 200} places it 100 px right and 200 px down.
     */
    private static View placeAt(final ViewGroup parent, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Shared by all calls. A second flyViewToTarget before the first animation ends replaces it,
     * so the first animation's end runs the second caller's callback. It may be null, which
     * runFlyAnimation checks.
     */
    static ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult();
    }

    public static void flyViewToTarget(final View v, int[] startLocation, Activity act, int animEndX, int animEndY, ResultCallback callBack) {
        resultCallback = callBack;
        ViewGroup animLayout = createOverlayLayout(act);
        // v must not already have a parent, because addView throws IllegalStateException in that
        // case. Its layout params are set after adding, which requests a new layout.
        animLayout.addView(v);
        View view = placeAt(animLayout, v, startLocation);
        runFlyAnimation(view, startLocation, act, animEndX, animEndY);
    }

    public static void playClipAnimation(float startX, float startY, float endX, float endY, View target,
                                         long animDuration, float startAngle, Side direction,
                                         Animator.AnimatorListener listener) {
        ViewPositionUtils.setPositionX(target,startX);
        ViewPositionUtils.setPositionY(target,startY);
        // startAngle is truncated to int, so 45.9 becomes 45. listener is attached only to the
        // clip animator and never hears about the scale animators.
        ClipAnimator animator = ClipAnimator.create(target, endX, endY, (int) startAngle,
                direction).setDuration(animDuration);

        animator.addListener(listener);
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        animator.setInterpolator(interpolator);
        animator.start();
        // The scale to zero always takes 1000 ms, whatever animDuration is. With animDuration
        // under 1000 ms, the view is still shrinking when the listener receives the clip's end.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0).
                setDuration(1000);
        scaleXAnim.setInterpolator(new AccelerateInterpolator());
        scaleXAnim.start();
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0).
                setDuration(1000);
        scaleYAnim.setInterpolator(new AccelerateInterpolator());
        scaleYAnim.start();
    }

    public static void playPressAnimation(View firstBtn) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(firstBtn, "scaleX", 1.0f, 0.8f);
        scaleX.setDuration(350);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(firstBtn, "scaleY", 1.0f, 0.8f);
        scaleY.setDuration(350);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(firstBtn, "alpha", 1.0f, 0.7f);
        alpha.setDuration(350);

        // All six animators start together. The second rotation waits 200 ms, so the 5-degree tilt
        // and its return finish at 350 ms, along with the others.
        ObjectAnimator rotationXDown = ObjectAnimator.ofFloat(firstBtn, "rotationX", 0f, 5f);
        rotationXDown.setDuration(200);
        ObjectAnimator rotationXUp = ObjectAnimator.ofFloat(firstBtn, "rotationX", 5f, 0f);
        rotationXUp.setDuration(150);
        rotationXUp.setStartDelay(200);

        // The lift is 10% of the current height, for example -10 px for a 100 px view. Before
        // layout, getHeight is 0, so there is no lift.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(firstBtn, "translationY", 0, -firstBtn.getHeight() * 0.1f);
        translationY.setDuration(350);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, rotationXDown, rotationXUp, translationY, alpha, scaleY);
        animatorSet.start();
    }
    public static void playBounceAnimation(View firstBtn, OnAnimEndCallback callback) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(firstBtn, "scaleX", 0.8f, 1.0f);
        scaleX.setDuration(350);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(firstBtn, "scaleY", 0.8f, 1.0f);
        scaleY.setDuration(350);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(firstBtn, "alpha", 0.7f, 1.0f);
        alpha.setDuration(350);

        ObjectAnimator rotationXDown = ObjectAnimator.ofFloat(firstBtn, "rotationX", 0f, 5f);
        rotationXDown.setDuration(200);
        ObjectAnimator rotationXUp = ObjectAnimator.ofFloat(firstBtn, "rotationX", 5f, 0f);
        rotationXUp.setDuration(150);
        rotationXUp.setStartDelay(200);

        // Starts 5% of the height above rest, for example -5 px for a 100 px view, and settles to
        // 0.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(firstBtn, "translationY", -firstBtn.getHeight() * 0.05f, 0);
        translationY.setDuration(350);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // callback must be non-null. AnimatorSet also calls onAnimationEnd after a cancel, so
            // onEnd runs whether the set finished or was cancelled.
            @Override
            public void onAnimationEnd(Animator animator) {
                callback.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.playTogether(scaleX, rotationXDown, rotationXUp, translationY, alpha, scaleY);
        animatorSet.start();
    }
    /**
     * scales holds the scale keyframes for both axes, for example 1f, 1.2f, 1f. duration is
     * unboxed, so null throws. The set's duration overrides the children's.
     */
    public static void playScaleAnimation(View target, Long duration,float... scales) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", scales);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", scales);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
    // Shrinks the view while moving it linearly in x and accelerating in y towards the end point.
    public static void runFlyAnimation(final View v, int[] startLocation, Activity act, int animEndX, int animEndY) {
        int[] tmplocation = new int[2];
        tmplocation[0] = animEndX;
        tmplocation[1] = animEndY;
        // No pivot is given, so the view shrinks toward its top-left corner.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f);
        mScaleAnimation.setRepeatCount(0);
        mScaleAnimation.setDuration(800);
        mScaleAnimation.setStartOffset(200);

        // Offsets are relative to the start. For example, start {100, 200} and end (300, 50) give
        // toX 200 and toY -150.
        int toX = 0 - startLocation[0] + tmplocation[0];
        int toY = tmplocation[1] - startLocation[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0f, toX, 0f, 0f);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0f, 0f, 0f, toY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // false lets each child keep its own interpolator, so x moves linearly while y
        // accelerates, which curves the path. The set's setDuration pushes 500 ms down to every
        // child, replacing the scale's 800 ms.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(mScaleAnimation);
        animationSet.addAnimation(translateAnimationY);
        animationSet.addAnimation(translateAnimationX);
        animationSet.setDuration(500);
        v.startAnimation(animationSet);
        // startAnimation only schedules the animation for a later frame, so this listener, set
        // after the call, still receives onAnimationStart.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden but stays in the overlay. resultCallback is read at this
                // moment, so it is whichever callback was stored last.
                v.setVisibility(View.GONE);
                if (resultCallback != null) {
                    resultCallback.onResult();
                }
            }
        });
    }
}
