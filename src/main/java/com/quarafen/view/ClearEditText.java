/*
 * EditText whose right compound drawable is a clear icon, shown only while the field has focus and
 * text. A touch that ends on the icon empties the field. Visibility is worked out again on focus
 * change, text change and a new left drawable. Each time, the stored left drawable and the current
 * top and bottom drawables are put back in place.
 */
package com.quarafen.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quarafen.R;

/**
 * 带删除图标的输入框：获得焦点且有内容时右侧显示删除图标，点击图标清空内容。
 * 焦点监听已被本控件占用，外部通过setOnClear_ET_FocusChangeListener接收焦点变化。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	private Drawable mClearDrawable;
	private Drawable mLeftDrawable;
	private Clear_ET_FocusChangeListener focusChangeListener;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// A right drawable from XML becomes the clear icon; otherwise a default resource is used.
		// Its bounds are set once here because setCompoundDrawables draws with the drawables'
		// existing bounds.
		mLeftDrawable = getCompoundDrawables()[0];
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.icon_right_delete);
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// The view listens to its own focus. Any other setOnFocusChangeListener call would replace
		// this and stop the icon updates.
		setOnFocusChangeListener(this);
	}

	public void setOnClear_ET_FocusChangeListener(Clear_ET_FocusChangeListener listener) {
		this.focusChangeListener = listener;
	}

	/**
	 * The left drawable is kept because every visibility update writes it back. It goes through
	 * setCompoundDrawables, so the caller has to set its bounds.
	 */
	public void setLeftDrawable(Drawable leftDrawable) {
		this.mLeftDrawable = leftDrawable;
		setClearIconVisible(hasFocus() && length() > 0);
	}

	public void setDrawPadding(int padding) {
		setCompoundDrawablePadding(padding);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(mLeftDrawable, drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在删除图标上时清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && length() > 0);
		if (focusChangeListener != null) {
			focusChangeListener.doOnFocusChange(v, hasFocus);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 父类构造时也会调用，此时图标尚未初始化
		if (mClearDrawable != null) {
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
	}

	/** 焦点变化回调 */
	public interface Clear_ET_FocusChangeListener {
		void doOnFocusChange(View v, boolean hasFocus);
	}
}
