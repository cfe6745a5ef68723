/*
 * A password input built from an inflated layout holding a ClearEditText and a CheckBox, where
 * checking the box shows the typed text and unchecking masks it. Only the two-argument constructor
 * reads styled attributes into the fields, and it does so before initView. initView then applies
 * the hint and its size, the content text size, an optional left drawable and the right checkbox
 * background and margin. The other constructors run initView with the field defaults, so hintText
 * is null and drawRight is 0.
 */
package com.quarafen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarafen.R;


public class BasePwdEditText extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private CheckBox rightImage;
	private ClearEditText clearEdit;

	private Drawable mLeftDrawable;
	private Drawable mClearDrawable;

	private String hintText;
	private int drawLeft = -1;
	private int drawRight;
	private int drawLeftPadding;
	private int drawRightMargin;
	private int hintSize = -1;
	private int contentSize = -1;
	private int contentColor;
	private int hintColor;

	public final ClearEditText getClearEdit() {
		return clearEdit;
	}

	public BasePwdEditText(Context context) {
		super(context);
		initView(context);
	}

	public BasePwdEditText(Context context, AttributeSet attrs) {
		super(context,attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.PWDEditText);

		// attribute indices within R.styleable.PWDEditText
		this.hintText = ta.getString(0);
		// -1 means no left drawable, and initView skips that block.
		this.drawLeft = ta.getResourceId(3, -1);
		// With no attribute given, the checkbox falls back to the bundled right-image selector.
		this.drawRight = ta.getResourceId(2,
				R.drawable.selector_pwdedittext_right_image);
		this.drawLeftPadding = ta.getDimensionPixelSize(4, 0);
		this.drawRightMargin = ta.getDimensionPixelSize(5, 0);
		// contentSize and hintSize hold resource ids of dimension resources, not pixel sizes; -1
		// means the attribute was absent.
		this.contentSize = ta.getResourceId(6,
				-1);
		this.hintSize = ta.getResourceId(1, -1);

		ta.recycle();
		initView(context);
	}

	public BasePwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Density is used to turn pixel dimensions back into dp; for example a 14dp dimension at
		// density 2.0 gives 28px, and 28 / 2 = 14.
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);

		// Inflating into this layout must come before the findViewById calls, which search the
		// inflated children.
		View.inflate(context, R.layout.view_pwd_clear_edittext, this);
		clearEdit = (ClearEditText) findViewById(R.id.et_clearEdit);
		rightImage = (CheckBox) findViewById(R.id.cb_right);

		if (hintSize != -1) {
			// The span covers the whole hint, so only the hint is resized and the typed text keeps
			// its own size.
			SpannableString ss = new SpannableString(hintText);
			float hintPx = getResources().getDimension(hintSize)
					/ metric.density;
			// The true flag makes the span read the size as dip, matching the dp value computed
			// above.
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) hintPx, true);
			ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			clearEdit.setHint(new SpannedString(ss));
		} else {
			clearEdit.setHint(hintText);
		}

		if (contentSize != -1) {
			float contentPx = getResources().getDimension(contentSize)
					/ metric.density;
			// setTextSize without a unit takes sp, so the dp value from the division is used as
			// sp.
			clearEdit.setTextSize(contentPx);
		}

		if (drawLeft != -1) {
			mLeftDrawable = getResources().getDrawable(drawLeft);
			// The drawable gets its intrinsic size as bounds before it is passed to the edit text.
			mLeftDrawable.setBounds(0, 0, mLeftDrawable.getIntrinsicWidth(),
					mLeftDrawable.getIntrinsicHeight());
			clearEdit.setLeftDrawable(mLeftDrawable);
			clearEdit.setDrawPadding(drawLeftPadding);
		}
		rightImage.setBackgroundResource(drawRight);

		// A margin of 0 leaves the layout's own params in place; copying the existing params keeps
		// their width and height.
		if (drawRightMargin != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					rightImage.getLayoutParams());
			params.rightMargin = drawRightMargin;
			rightImage.setLayoutParams(params);
		}

		rightImage.setOnCheckedChangeListener(this);

	}

	public EditText getClearEditText() {
		return clearEdit != null ? clearEdit : null;
	}

	public String getContent() {
		return clearEdit.getText().toString();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the text as a visible password; unchecked masks it again.
		clearEdit.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

}
