/*
 * Lists the image files in the Camera folder of the public DCIM directory and shows them in a
 * grid. MyAdapter receives the bare file names, the folder path and the allowed selection count.
 * The confirm button returns RESULT_OK with no Intent data.
 */
package com.quarafen.activitys.PhotoAlbum.imageloader;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从相册（相机目录）选择照片：选中的完整路径记在MyAdapter.mSelectedImage，点“确定”返回RESULT_OK。
 * 可选张数由DialogPhoto的"certificateNum"带来
 */
public class PhotoAlbum_Activity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoalbum_main_activity);
		initBarView();
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		// The extension check is case-insensitive, so IMG.JPG and a.png pass while .gif or .webp
		// files are skipped.
		String[] names = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File d, String name) {
				String n = name.toLowerCase();
				return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
			}
		});
		// File.list returns null when the folder is missing or can't be read; an empty list then
		// gives an empty grid.
		List<String> images = names == null ? new ArrayList<String>() : Arrays.asList(names);
		// The count arrives as a string extra and must hold a decimal integer.
		int certificateNum = Integer.parseInt(getIntent().getStringExtra("certificateNum"));
		GridView gridView = (GridView) findViewById(R.id.id_gridView);
		// The absolute folder path is passed along because the names alone are not full paths.
		gridView.setAdapter(new MyAdapter(this, images, R.layout.photoalbum_popup_grid_item, dir.getAbsolutePath(), certificateNum));
	}

	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText("选择照片");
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
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
