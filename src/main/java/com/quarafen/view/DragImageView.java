/*
 * ImageView that moves and scales itself through the view's translation and scale properties, not
 * its image matrix. One finger drags it, with translation held within half the given or window
 * size each way. Two fingers scale it between 0.5x and 4x by the change in finger distance. Either
 * the screen size setters or setmActivity must be called before a one-finger move, since the drag
 * limits come from one of them.
 */
package com.quarafen.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片（风控详情大图）。抬起手指时回调TouchUpListener。
 */
public class DragImageView extends ImageView {
	private Activity mActivity;
	private int screen_W, screen_H;// 可显示区域的宽和高
	private float lastX, lastY, lastDistance;
	private TouchUpListener touchUpListener;

	public interface TouchUpListener {
		void doAfterTouchUp();
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchUpListener(TouchUpListener touchUpListener) {
		this.touchUpListener = touchUpListener;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// NaN marks that a finger has lifted, so the next single-finger move only re-anchors
			// lastX and lastY instead of jumping the image.
			lastX = Float.NaN;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				// 双指：按两指间距的变化缩放，0.5到4倍
				float d = distance(event);
				if (lastDistance > 0) {
					// Example: at scale 1 the fingers go from 200px to 300px apart on screen, so
					// the new scale is 1.5; further spreading stops at 4.
					float scale = Math.max(0.5f, Math.min(4f, getScaleX() * d / lastDistance));
					setScaleX(scale);
					setScaleY(scale);
				}
				lastDistance = d;
			} else {
				// 单指：拖动，图片中心不出可显示区域
				int w = screen_W > 0 ? screen_W : mActivity.getWindow().getDecorView().getWidth();
				int h = screen_H > 0 ? screen_H : mActivity.getWindow().getDecorView().getHeight();
				if (!Float.isNaN(lastX)) {
					setTranslationX(Math.max(-w / 2f, Math.min(w / 2f, getTranslationX() + event.getRawX() - lastX)));
					setTranslationY(Math.max(-h / 2f, Math.min(h / 2f, getTranslationY() + event.getRawY() - lastY)));
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchUpListener != null) {
				touchUpListener.doAfterTouchUp();
			}
			break;
		}
		// Always returning true keeps the whole gesture, up to the final lift, in this view.
		return true;
	}

	private float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		// Touch coordinates are in the view's unscaled space, so multiplying by the current scale
		// gives the distance between the fingers on screen.
		return (float) Math.sqrt(dx * dx + dy * dy) * getScaleX();
	}
}
