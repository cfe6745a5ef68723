/*
 * Decodes the incoming JPEG bytes into bitmap and shows them. The right action-bar button cuts the
 * largest centred square out of the image and returns it. The back button finishes without setting
 * a result.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;

import java.io.ByteArrayOutputStream;

/**
 * 头像裁剪：显示传入的图片（"bitmapByte"，JPEG），确定后取中间的正方形，
 * 以JPEG放回"bitmapByte"，结果RESULT_OK
 */
public class MyCameraCropActivity extends BasicActivity {
	/**
	 * Holds the decoded source image from onCreate until the confirm handler crops it.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycamera_crop_layout);
		byte[] bitmapByte = getIntent().getByteArrayExtra("bitmapByte");
		// The caller must supply the bitmapByte extra; the whole array is decoded.
		bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
		((ImageView) findViewById(R.id.src_pic)).setImageBitmap(bitmap);
		initBarView();
	}

	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.mycamera_cropactivity_title));
		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView actionbar_tv_right = (TextView) findViewById(R.id.actionbar_tv_right);
		actionbar_tv_right.setVisibility(View.VISIBLE);
		actionbar_tv_right.setText(getResources().getString(R.string.mycamera_cropactivity_ok));
		actionbar_tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The square's side is the shorter edge, and the offset centres it on the longer
				// edge, e.g. 800x600 gives size 600, x offset (800-600)/2 = 100 and y offset 0.
				int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
				Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
						(bitmap.getHeight() - size) / 2, size, size);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG quality 100 is the highest setting. The result goes back under the same
				// extra key the input came in on.
				crop.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				Intent intent = new Intent();
				intent.putExtra("bitmapByte", baos.toByteArray());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
