/*
 * Bottom-sheet dialog with take-photo, choose-from-album and cancel buttons that starts the
 * matching activity for result. setParameter has to be called before a button is tapped. The
 * camera branch creates directoryPath and writes to filePath, and both branches use the stored
 * request codes. The five-argument setParameter switches the album branch from the system picker
 * to the in-app album screen.
 */
package com.quarafen.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarafen.R;
import com.quarafen.activitys.PhotoAlbum.imageloader.PhotoAlbum_Activity;

import java.io.File;

/**
 * 底部弹窗：拍照 / 从相册选择 / 取消。结果回到打开它的Activity的onActivityResult（setParameter给的请求码）
 */
public class DialogPhoto implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private String directoryPath, filePath;
	/**
	 * The host activity matches these in onActivityResult to tell camera results from album
	 * results.
	 */
	private int cameraCode, albumCode;
	/** 可选照片张数；为null时用系统相册选一张 */
	private String certificateNum;

	/**
	 * layout must contain views with ids takingPictures, choosePhotoAlbum and cancel, each wired
	 * to onClick here.
	 */
	public DialogPhoto(Context context, int layout, int style, int animation) {
		this.context = context;
		dialog = new Dialog(context, style);
		View view = LayoutInflater.from(context).inflate(layout, null);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(animation);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.takingPictures).setOnClickListener(this);
		view.findViewById(R.id.choosePhotoAlbum).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void showDialog() {
		dialog.show();
	}

	/**
	 * @param directoryPath 拍照保存的目录
	 * @param filePath      拍照保存的文件
	 * @param cameraCode    拍照的请求码
	 * @param albumCode     相册的请求码
	 */
	public void setParameter(String directoryPath, String filePath, int cameraCode, int albumCode) {
		this.directoryPath = directoryPath;
		this.filePath = filePath;
		this.cameraCode = cameraCode;
		this.albumCode = albumCode;
	}

	/**
	 * 多张选择：相册改用PhotoAlbum_Activity，选中的路径在MyAdapter.mSelectedImage
	 */
	public void setParameter(String directoryPath, String filePath, int cameraCode, int albumCode, String certificateNum) {
		setParameter(directoryPath, filePath, cameraCode, albumCode);
		this.certificateNum = certificateNum;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for every button, so cancel needs no branch of its own and returns
		// through default.
		dialog.dismiss();
		Intent intent;
		int requestCode;
		switch (v.getId()) {
		case R.id.takingPictures:
			// The folder is made before the camera app is told to write filePath inside it.
			new File(directoryPath).mkdirs();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full image to filePath instead of returning
			// it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			requestCode = cameraCode;
			break;
		case R.id.choosePhotoAlbum:
			if (certificateNum == null) {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			} else {
				intent = new Intent(context, PhotoAlbum_Activity.class);
				intent.putExtra("certificateNum", certificateNum);
			}
			requestCode = albumCode;
			break;
		default:
			return;
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
