/*
 * Custom view that draws a ring whose thickness and text size scale with the view's width. Each
 * setter stores its value and calls invalidate. onDraw paints the whole gray ring, then the
 * colored arc, then the text, reusing one Paint for all three.
 */
package com.quarafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quarafen.R;

/**
 * 圆环进度：灰色底环上按百分比画出已完成的弧，中间是进度文字
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private float progress;
	private String progressText = "";

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 进度，0到100 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring is a twelfth of the width thick, so a 120px view gets a 10px ring.
		float ringWidth = getWidth() / 12f;
		// The arc's path sits one stroke width inside the edges, which keeps the centered stroke
		// clear of them: 10 to 110 for that 120px view.
		oval.set(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(getResources().getColor(R.color.line_gray));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(getResources().getColor(R.color.app_color));
		// Starts at 12 o'clock (-90 degrees) and sweeps clockwise; a progress of 25 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getWidth() / 5f);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so this baseline centers the glyphs vertically; the caller's text
		// gets a % sign appended.
		canvas.drawText(progressText + "%", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
	}
}
