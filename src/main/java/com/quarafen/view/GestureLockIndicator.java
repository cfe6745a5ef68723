/*
 * Draws a 3x3 thumbnail of a gesture, with a pressed dot for each digit 1 to 9 present in path.
 */
package com.quarafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quarafen.R;

/**
 * 手势密码缩略图：3x3 个小点，已绘制的手势码（1-9）所含的点显示为选中
 */
public class GestureLockIndicator extends View {

	private String path = "";

	public GestureLockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPath(String path) {
		// Null becomes empty so onDraw can search it, and the view redraws at once.
		this.path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cell = Math.min(getWidth(), getHeight()) / 3;
		for (int i = 0; i < 9; i++) {
			// Only the presence of a digit counts here, not its order.
			Drawable node = getResources().getDrawable(path.indexOf(String.valueOf(i + 1)) >= 0
					? R.drawable.lock_pattern_node_pressed : R.drawable.lock_pattern_node_normal);
			// Each dot is half a cell wide and centred. Example: a 90px view gives 30px cells and
			// 15px dots at an offset of 7.
			int left = (i % 3) * cell + cell / 4;
			int top = (i / 3) * cell + cell / 4;
			node.setBounds(left, top, left + cell / 2, top + cell / 2);
			node.draw(canvas);
		}
	}
}
