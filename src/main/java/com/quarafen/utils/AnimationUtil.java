/*
 * Shows or hides a view with an animation: opening makes the view visible before animating, and
 * closing starts the animation and sets the view GONE at once.
 */
package com.quarafen.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画
 */
public class AnimationUtil {

    public static void openAnimation(View content, Animation animation) {
        content.setVisibility(View.VISIBLE);
        content.startAnimation(animation);
    }

    public static void closeAnimation(View content, Animation animation) {
        content.startAnimation(animation);
        content.setVisibility(View.GONE);
    }
}
