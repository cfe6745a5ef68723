/*
 * A TextView that resizes its compound drawables from XML size attributes and reports taps on each
 * drawable to a listener. init reads per-side width and height attributes, sets the drawable
 * bounds from them and applies the drawables again so the new bounds take effect. On ACTION_UP,
 * onTouchEvent tests left, top, right and bottom in that order. The first hit fires its callback
 * and consumes the event; anything else goes to TextView.
 */
package com.quarafen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.utils.L;

public class TextViewPlus extends TextView {

	/**
	 * -1 means unset; a side is resized only when both its width and its height are set.
	 */
	private int leftHeight = -1, leftWidth = -1, rightHeight = -1,
			rightWidth = -1, topHeight = -1, topWidth = -1, bottomHeight = -1,
			bottomWidth = -1;

	/**
	 * This constructor skips init, so drawables keep their default bounds.
	 */
	public TextViewPlus(Context context) {
		super(context);
	}

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(final Context context, final AttributeSet attrs,
			final int defStyle) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, defStyle, 0);
		if (typedArray != null) {
			// getIndexCount covers only the attributes present in the XML, so absent ones keep -1.
			final int count = typedArray.getIndexCount();
			for (int i = 0; i < count; i++) {
				int index = typedArray.getIndex(i);
				// attribute indices within R.styleable.TextViewPlus
				switch (index) {
				case 0:
					leftHeight = typedArray.getDimensionPixelSize(index, -1);
					break;
				case 1:
					leftWidth = typedArray.getDimensionPixelSize(index, -1);
					break;
				case 2:
					rightHeight = typedArray.getDimensionPixelSize(index, -1);
					break;
				case 3:
					rightWidth = typedArray.getDimensionPixelSize(index, -1);
					break;
				case 4:
					topHeight = typedArray.getDimensionPixelSize(index, -1);
					break;
				case 5:
					topWidth = typedArray.getDimensionPixelSize(index, -1);
					break;
				case 6:
					bottomHeight = typedArray.getDimensionPixelSize(index, -1);
					break;
				case 7:
					bottomWidth = typedArray.getDimensionPixelSize(index, -1);
					break;
				}
			}
			typedArray.recycle();
			// The array order is left, top, right, bottom, which matches dir 0 to 3 in
			// setImageSize.
			Drawable[] drawables = getCompoundDrawables();
			int dir = 0;
			for (Drawable drawable : drawables) {
				setImageSize(drawable, dir++);
			}
			// setCompoundDrawables uses each drawable's current bounds, so passing them again
			// applies the sizes set above.
			setCompoundDrawables(drawables[0], drawables[1], drawables[2],
					drawables[3]);
		}
	}

	public void setOnTextViewDrawableClickListener(
			TextViewDrawableClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Positions within the array returned by getCompoundDrawables.
	 */
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;
	private TextViewDrawableClickListener listener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
				// Hits when x is within the left padding plus the drawable width; for example
				// padding 10 and width 40 give x <= 50.
				if (drawableLeft != null
						&& event.getX() <= (getPaddingLeft() + drawableLeft
								.getBounds().width())) {
					listener.onDrawableLeftClick(this);
					break;
				}
				Drawable drawableTop = getCompoundDrawables()[DRAWABLE_TOP];
				if (drawableTop != null
						&& event.getY() <= (getPaddingTop() + drawableTop
								.getBounds().height())) {
					listener.onDrawableTopClick(this);
					break;
				}
				Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
				// The right side uses the intrinsic width, not the bounds; for example view width
				// 300, padding 10 and intrinsic 40 give x >= 250.
				if (drawableRight != null
						&& event.getX() >= (getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth())) {
					listener.onDrawableRightClick(this);
					L.e("-----------------------------------------");
					break;
				}
				Drawable drawableBottom = getCompoundDrawables()[DRAWABLE_BOTTOM];
				if (drawableBottom != null
						&& event.getY() >= (getHeight() - getPaddingBottom() - drawableBottom
								.getBounds().height())) {
					listener.onDrawableBottomClick(this);
					break;
				}
			}
		// An ACTION_UP with no listener or no hit falls through to here, and other actions such as
		// ACTION_DOWN also reach TextView, so normal press handling is kept.
		default:
			return super.onTouchEvent(event);
		}

		// a drawable click consumes the event
		return true;
	}

	
	private void setImageSize(Drawable d, int dir) {
		// Null drawables are skipped. For example leftWidth 24 and leftHeight 24 give bounds 0, 0,
		// 24, 24.
		if(d!=null){
			int height = -1, width = -1;
			switch (dir) {
			case 0:
				height = leftHeight;
				width = leftWidth;
				break;
			case 1:
				height = topHeight;
				width = topWidth;
				break;
			case 2:
				height = rightHeight;
				width = rightWidth;
				break;
			case 3:
				height = bottomHeight;
				width = bottomWidth;
				break;
			}
			if (width != -1 && height != -1) {
				d.setBounds(0, 0, width, height);
			}
		}
	}
	
	/**
	 * Each callback receives the view that was tapped.
	 */
	public interface TextViewDrawableClickListener {
		public void onDrawableLeftClick(TextViewPlus textView);

		public void onDrawableRightClick(TextViewPlus textView);

		public void onDrawableTopClick(TextViewPlus textView);

		public void onDrawableBottomClick(TextViewPlus textView);
	}
}
