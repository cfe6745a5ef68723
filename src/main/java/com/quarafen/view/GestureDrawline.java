/*
 * Touch layer that records each node the finger passes over, as digits 1 to 9 in order, and draws
 * lines between their centres. On lift it hands the code to the callback, or checks it against
 * passWord. The code and the pressed images persist across gestures until clearDrawlineState runs,
 * so the owner has to call it after each result before the next gesture.
 */
package com.quarafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quarafen.R;

import org.xutils.common.util.MD5;

/**
 * 手势密码连线层：按下划过的点依次记为 1-9 组成手势码，抬起时校验或回调
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/** 绘制完成（设置手势时） */
		void onGestureCodeInput(String inputCode);

		/** 校验成功 */
		void checkedSuccess();

		/** 校验失败 */
		void checkedFail();
	}

	private ImageView[] nodes;
	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;
	private StringBuilder code = new StringBuilder();
	private float moveX, moveY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureDrawline(Context context, ImageView[] nodes, boolean isVerify, String passWord,
			GestureCallBack callBack) {
		super(context);
		this.nodes = nodes;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setColor(Color.parseColor("#E8483B"));
		paint.setStrokeWidth(8);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The coordinates match the nodes' bounds because the container lays this layer over the
		// whole square at 0,0.
		moveX = event.getX();
		moveY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A lift that hit no node sends nothing.
			if (code.length() > 0) {
				String inputCode = code.toString();
				if (!isVerify) {
					callBack.onGestureCodeInput(inputCode);
				} else if (MD5.md5(inputCode).toUpperCase().substring(5, 12).equals(passWord)) {
					callBack.checkedSuccess();
				} else {
					callBack.checkedFail();
				}
			}
		} else {
			for (int i = 0; i < nodes.length; i++) {
				ImageView node = nodes[i];
				String number = String.valueOf(i + 1);
				if (moveX >= node.getLeft() && moveX < node.getRight() && moveY >= node.getTop()
						&& moveY < node.getBottom() && code.indexOf(number) < 0) {
					code.append(number);
					node.setImageResource(R.drawable.gesture_node_pressed);
				}
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 1; i < code.length(); i++) {
			// Digits map back to nodes by subtracting '1'. Example: code 153 draws node 1 to node
			// 5, then node 5 to node 3.
			ImageView from = nodes[code.charAt(i - 1) - '1'];
			ImageView to = nodes[code.charAt(i) - '1'];
			canvas.drawLine(from.getLeft() + from.getWidth() / 2, from.getTop() + from.getHeight() / 2,
					to.getLeft() + to.getWidth() / 2, to.getTop() + to.getHeight() / 2, paint);
		}
	}

	/**
	 * delayTime 毫秒后清除手势码、连线和点的选中状态
	 */
	public void clearDrawlineState(long delayTime) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				code.setLength(0);
				for (ImageView node : nodes) {
					node.setImageResource(R.drawable.gesture_node_normal);
				}
				invalidate();
			}
		}, delayTime);
	}
}
