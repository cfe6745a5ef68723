/*
 * Square ViewGroup holding nine node images in a 3x3 grid, with a GestureDrawline stacked over
 * them. The line layer reads the nodes' bounds to detect hits and to draw lines, so both must
 * share the same coordinate origin.
 */
package com.quarafen.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarafen.R;

/**
 * 手势密码容器：3x3 个点和其上的连线层（GestureDrawline）
 * isVerify 为 true 时校验 passWord，否则把绘制的手势交给回调
 */
public class GestureContentView extends ViewGroup {

	private ImageView[] nodes = new ImageView[9];
	private GestureDrawline drawline;

	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = new ImageView(context);
			nodes[i].setImageResource(R.drawable.gesture_node_normal);
			addView(nodes[i]);
		}
		// Added last, the line layer is drawn above the nodes and gets touches first.
		drawline = new GestureDrawline(context, nodes, isVerify, passWord, callBack);
		addView(drawline);
	}

	/**
	 * 放入容器（替换容器内原有的手势视图）
	 */
	public void setParentView(ViewGroup parent) {
		// Everything already in the parent is removed first, so an earlier gesture view is
		// replaced rather than stacked.
		parent.removeAllViews();
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * delayTime 毫秒后清除连线和点的状态
	 */
	public void clearDrawlineState(long delayTime) {
		drawline.clearDrawlineState(delayTime);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each node is measured at a sixth of the width, and the line layer at the full square.
		measureChildren(MeasureSpec.makeMeasureSpec(width / 6, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width / 6, MeasureSpec.EXACTLY));
		drawline.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: a width of 600 gives 200px blocks, and node index 4 spans 250,250 to 350,350,
		// centred in its cell.
		int block = (r - l) / 3;
		for (int i = 0; i < nodes.length; i++) {
			int left = (i % 3) * block + block / 4;
			int top = (i / 3) * block + block / 4;
			nodes[i].layout(left, top, left + block / 2, top + block / 2);
		}
		drawline.layout(0, 0, r - l, b - t);
	}
}
