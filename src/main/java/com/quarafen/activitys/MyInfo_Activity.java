/*
 * Shows the signed-in user's profile, lets the user change the avatar and nickname, and logs out.
 * onCreate finds the views and then loads the profile from the server. A user with no id is sent
 * to the login screen first. For the avatar, the photo dialog's camera or album result goes
 * through the handler to a runnable. That runnable compresses the picture and passes it as JPEG
 * bytes to the crop screen. The cropped bytes come back, are shown, and are uploaded as base64.
 * The two Bitmap fields are shared by these steps and recycled in onDestroy.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.MainActivity;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.model.UserInfo_Bean;
import com.quarafen.utils.BitmapUtils;
import com.quarafen.utils.DialogPhoto;
import com.quarafen.utils.ImageLoadUtils;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.UriPath;
import com.quarafen.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * 用户个人信息
 * 
 */
public class MyInfo_Activity extends BasicActivity implements View.OnClickListener {

	/**
	 * Rows that open the photo picker and the nickname editor; both send their clicks to onClick.
	 */
	private RelativeLayout user_image_setting_lay,user_nickname_setting_lay;

	private CircleImageView user_touxiang_icon;

	private TextView user_huiyuanming, user_nicheng, user_xingbie, user_chuchengriqi;

	Context context;

	/**
	 * Decoded from the crop screen's bytes, shown in the avatar view, then base64-encoded by
	 * UPLOAD_UI; set to null when a new photo is picked.
	 */
	private Bitmap crop_bitmap = null;

	/**
	 * Downscaled source photo sent to the crop screen; each new pick recycles the previous one.
	 */
	Bitmap MyHeadBitmap = null;

	/**
	 * Both start as the file path handed to the photo dialog, so a camera shot is found here; the
	 * album path is replaced by the picked image's path in onActivityResult.
	 */
	String MyHeadCAMERAPath = Public.myHeadFilePATH;
	String MyHeadALBUMRAPath = Public.myHeadFilePATH;

	ImageOptions imageOptions;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		context = this;
		imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(60)).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.ic_launcher).setFailureDrawableId(R.drawable.ic_launcher).build();
		initBarView();
		initView();
		// Must run after initView, because setUserData writes into the views that initView looks
		// up.
		requestUserInfo();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void updateUserInfo() {
		String beanJson=SharedPreferencesUtil.getString(GlobalConfig.sp_name,"userInfo","",this);
		if(beanJson!=null &&!beanJson.equals("")){
			UserInfo_Bean bean = JSONObject.parseObject(beanJson,UserInfo_Bean.class);
			setUserData(bean);
		}else{
			requestUserInfo();
		}
	}


	/**
	 * Shows the title and a back button; going back reports RESULT_CANCELED, so the caller can
	 * tell it apart from the RESULT_OK of a logout.
	 */
	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.user_title));
		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void initView() {
		user_image_setting_lay=(RelativeLayout)findViewById(R.id.user_image_setting_lay);
		user_nickname_setting_lay=(RelativeLayout)findViewById(R.id.user_nickname_setting_lay);

		user_touxiang_icon = (CircleImageView) findViewById(R.id.user_touxiang_icon);
		user_huiyuanming = (TextView) findViewById(R.id.user_huiyuanming);
		user_nicheng = (TextView) findViewById(R.id.user_nicheng);
		user_xingbie = (TextView) findViewById(R.id.user_xingbie);
		user_chuchengriqi = (TextView) findViewById(R.id.user_chuchengriqi);

		findViewById(R.id.activityInfo_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Local state is cleared only when the server reports a successful logout; on
				// failure the screen stays open and nothing changes.
				User_HttpProtocol.getInstance(MyInfo_Activity.this).logout(new ResultListener() {

					@Override
					public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
						if(isSucc){
							myApplication.setUserId("");
							// usCache is read before the clear and written back after it, so it
							// survives logout while every other key in sp_name is wiped; isFirst
							// is then stored as false.
							String usCache=SharedPreferencesUtil.getString(GlobalConfig.sp_name,"usCache","",MyInfo_Activity.this);
							SharedPreferencesUtil.clear(GlobalConfig.sp_name,MyInfo_Activity.this);
							SharedPreferencesUtil.putString(GlobalConfig.sp_name,"usCache",usCache,MyInfo_Activity.this);
							SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name,"isFirst",false,MyInfo_Activity.this);
							setResult(RESULT_OK);
							// A static flag on MainActivity is raised before closing with
							// RESULT_OK.
							MainActivity.isShowNoVeryUI=true;
							finish();
						}
					}
				});
			}
		});
		user_image_setting_lay.setOnClickListener(this);
		user_nickname_setting_lay.setOnClickListener(this);
	}

	/**
	 * With a user id, the server reply's data field is parsed into UserInfo_Bean and shown.
	 * Without one, the login screen opens under code 10010, and onActivityResult either retries
	 * this method or closes the screen.
	 */
	private void requestUserInfo() {
		if(!myApplication.getUserId_2().isEmpty()){
			showProgressOnTouchDialog("加载中...",false);
			User_HttpProtocol.getInstance(MyInfo_Activity.this).investUserInfo(new ResultListener() {
				@Override
				public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
					// Hidden before the branch, so the dialog is dismissed on success and on
					// failure alike.
					hideProgressDialog();
					if(isSucc){
						Request_Bean bean = (Request_Bean)o;
						UserInfo_Bean userBean = JSONObject.parseObject(bean.getData().toString(),UserInfo_Bean.class);
						setUserData(userBean);
					}else{
						System.out.println((o.toString()));
					}
				}
			});
		}else{
			startActivityForResult(new Intent(this, UserLogin_Activity.class), 10010);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.e("requestCode:",requestCode+"");
		// Codes: 10010 login, 10011 nickname, 2001 crop. Example: login returns 10010 with
		// RESULT_OK, so requestUserInfo runs again, now with a user id; a cancelled login closes
		// this screen as well.
		if(requestCode==10010&& resultCode==RESULT_OK){
			requestUserInfo();
		}else if(requestCode==10010&& resultCode==RESULT_CANCELED){//登录失败 返回首页
			finish();
		}else if(requestCode==10011 && resultCode==RESULT_OK){//修改昵称成功
			requestUserInfo();
		}else if(requestCode==2001 && resultCode==RESULT_OK){//裁剪图片结果
			// The crop screen returns the image under the same "bitmapByte" key this activity used
			// to send it.
			byte[] bitmapByte = data.getExtras().getByteArray("bitmapByte");
			crop_bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
			user_touxiang_icon.setImageBitmap(crop_bitmap);
			// The upload is not called here; message 1100 makes the handler post UPLOAD_UI to run
			// on a later pass of the UI thread.
			Message message = new Message();
			message.what = 1100;
			handler.sendMessage(message);
		}

		// This switch runs after the if-chain above. The camera case goes ahead only if the camera
		// returned RESULT_OK and the photo file exists on disk.
		switch (requestCode) {
		case 0:
			break;
		case 1001:// 打开本地相机

			// The camera app writes to the file path given to the dialog; the file check skips
			// processing when no photo was saved.
			boolean FileexistsCAMERA = new File(MyHeadCAMERAPath).exists();
			if (FileexistsCAMERA == true && resultCode == RESULT_OK) {
				Message message = new Message();
				message.what = 1001;
				handler.sendMessage(message);
			}
			break;
		case 1002:// 打开系统相册

			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// The album returns a Uri; UriPath turns it into a file path so that
					// BitmapUtils can read the file.
					MyHeadALBUMRAPath = UriPath.getImageAbsolutePath(context, uri);

					Message message = new Message();
					message.what = 1002;
					handler.sendMessage(message);
				}
			}
			break;

		default:
			break;
		}

	}


	/**
	 * Fills the profile rows; sex and birthday show empty text when null.
	 */
	private void setUserData(UserInfo_Bean bean) {
		String userName=bean.getUserName();
		user_huiyuanming.setText(userName);
		user_nicheng.setText(bean.getNickName());
		if(bean.getSex()!=null && "" != bean.getSex()){
			user_xingbie.setText(bean.getSex());
		}else{
			user_xingbie.setText("");
		}

		if(bean.getBirthday() != null && String.valueOf(bean.getBirthday()) !=""){
			user_chuchengriqi.setText(bean.getBirthday());
		}else{
			user_chuchengriqi.setText("");
		}
		
		//加载图片
		ImageLoadUtils.displayImage(imageLoader, bean.getHeadPortrait(), user_touxiang_icon);
	}


	/**
	 * Built during field setup on the main thread, so it uses the main looper. Each message code
	 * posts its matching runnable, so photo work starts after onActivityResult has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				handler.post(CAMERA_UI);
				break;
			case 1002:
				handler.post(ALBUM_UI);
				break;
			case 1100:
				handler.post(UPLOAD_UI);
				break;
			default:
				break;
			}
		}
	};


	Runnable CAMERA_UI = new Runnable() {
		@Override
		public void run() {
			// Release the previous bitmaps before a new photo replaces them. The cropped bitmap may
			// still be shown by the avatar view, so it is only dropped, not recycled.
			crop_bitmap = null;
			if (MyHeadBitmap != null) {
				MyHeadBitmap.recycle();
			}
			try {
				// Recompresses at quality 40 and stores the returned path; if
				// FileNotFoundException is thrown, the old path is kept and is read below.
				MyHeadCAMERAPath = BitmapUtils.compressImage(context, MyHeadCAMERAPath, MyHeadCAMERAPath, 40);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The downscaled bitmap is re-encoded at JPEG quality 40 so the byte array put into
			// the Intent extra stays small, since extras pass through the binder transaction
			// limit.
			MyHeadBitmap = BitmapUtils.getSmallBitmap(MyHeadCAMERAPath);
			/**
			 * 通过Intent传递bitmap
			 */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			MyHeadBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
			byte[] bitmapByte = baos.toByteArray();
			Intent intent = new Intent();
			intent.putExtra("bitmapByte", bitmapByte);
			intent.setClass(context, MyCameraCropActivity.class);// 裁剪界面
			// The cropped result comes back to onActivityResult as request code 2001.
			startActivityForResult(intent, 2001);

		}
	};


	Runnable ALBUM_UI = new Runnable() {
		@Override
		public void run() {
			// Same steps as CAMERA_UI, except the source is the picked album file and the output
			// path argument is MyHeadCAMERAPath.
			crop_bitmap = null;
			if (MyHeadBitmap != null) {
				MyHeadBitmap.recycle();
			}
			try {
				MyHeadALBUMRAPath = BitmapUtils.compressImage(context, MyHeadALBUMRAPath, MyHeadCAMERAPath,40);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			MyHeadBitmap = BitmapUtils.getSmallBitmap(MyHeadALBUMRAPath);
			/**
			 * 通过Intent传递bitmap
			 */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			MyHeadBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
			byte[] bitmapByte = baos.toByteArray();
			Intent intent = new Intent();
			intent.putExtra("bitmapByte", bitmapByte);
			intent.setClass(context, MyCameraCropActivity.class);// 裁剪界面
			startActivityForResult(intent, 2001);

		}
	};
	/**
	 * 上传数据UI显示
	 */
	Runnable UPLOAD_UI = new Runnable() {
		@Override
		public void run() {
			// crop_bitmap was set in onActivityResult just before message 1100 was sent.
			String imgs = BitmapUtils.BitmapToBase64(crop_bitmap);
			uploadHead(imgs);
		}
	};
	//上传头像
	private void uploadHead(String imgs) {
		// Dismissed at the end of the callback, whichever branch runs.
		showProgressDialog("正在上传。。。");
		User_HttpProtocol.getInstance(context).uploadHead(imgs, new ResultListener() {

			@Override
			public void onResult(boolean isSucc, ResulCodeEnum code, Object o) {
				if(isSucc){
					Request_Bean request_Bean=(Request_Bean)o;
					// Both branches toast the server's message; only the branch for codes other
					// than 1 catches an exception from doing so.
					if(request_Bean.getCode()==1){
						Toast.makeText(context, request_Bean.getMsg(), Toast.LENGTH_SHORT).show();
					}else {
						try {
							Toast.makeText(context, request_Bean.getMsg(), Toast.LENGTH_SHORT).show();
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}else {
					// On a failed request, o's text is shown as a toast.
					myApplication.showToastInfo(""+o.toString());
				}
				hideProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog gets the directory, the file path and the two request codes, which come back
		// to onActivityResult as 1001 for the camera and 1002 for the album.
		case R.id.user_image_setting_lay:// 打开系统相机\相册
			DialogPhoto dialogPhoto = new DialogPhoto(this, R.layout.dialog_photo_select, R.style.dialogPhoto,
					R.style.dialogPhotoAnimation);
			dialogPhoto.showDialog();
			dialogPhoto.setParameter(Public.myHeadDirectoryPATH, Public.myHeadFilePATH, 1001, 1002);

			break;
		case R.id.user_nickname_setting_lay://修改昵称
			Intent intentNickname=new Intent(this,Update_NickName_Activity.class);
			// A RESULT_OK for 10011 reloads the profile, so the new nickname is shown.
			startActivityForResult(intentNickname, 10011);
			break;
		default:
			break;
		}
	}

	private void updateUserIcon() {


	}


	/**
	 * Both bitmaps are recycled only when they are not null; crop_bitmap can still be attached to
	 * the avatar view, which goes away with the activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (MyHeadBitmap != null) {
			MyHeadBitmap.recycle();
		}
		if (crop_bitmap != null) {

			crop_bitmap.recycle();
		}
	}
	/**
	 * ArrayList<Bitmap>压缩成 BASE64上传
	 * 
	 * @param bitmap
	 * @return
	 */
	private String postPhotos(ArrayList<Bitmap> bitmap) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bitmap.size(); i++) {
			Bitmap bp = bitmap.get(i);
			String IMG = BitmapUtils.BitmapToBase64(bp);
			buffer.append(IMG + ",");
		}
		String head = buffer.substring(0, buffer.length() - 1);
		return head;
	}
	
}
