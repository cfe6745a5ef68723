/*
 * Collects a real name and ID card number, checks them, and submits them encrypted, either as a
 * plain real-name request or, when the account is in state 4, together with up to two ID photos as
 * base64. onCreate reads the starting state from the intent and builds the views and the photo
 * grid. onResume fetches fresh user info, which can switch the screen into photo-upload mode.
 * Photos come from the camera or the album through onActivityResult and are shown from
 * gridListInfo, whose last slot holds the add icon, while their file paths live in
 * MyAdapter.mSelectedImage. A successful submit shows a result dialog that may open the trade
 * password screen and then closes this screen.
 */
package com.quarafen.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.activitys.PhotoAlbum.imageloader.MyAdapter;
import com.quarafen.adapters.RealName_GridView_Adapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.BasicDialog;
import com.quarafen.base.GlobalConfig;
import com.quarafen.http.ResulCodeEnum;
import com.quarafen.http.ResultListener;
import com.quarafen.http.User_HttpProtocol;
import com.quarafen.model.Request_Bean;
import com.quarafen.tools.Tools;
import com.quarafen.utils.AES;
import com.quarafen.utils.AnimationUtil;
import com.quarafen.utils.BitmapUtils;
import com.quarafen.utils.DialogPhoto;
import com.quarafen.utils.L;
import com.quarafen.utils.Public;
import com.quarafen.utils.SharedPreferencesUtil;
import com.quarafen.utils.ToastUtil;
import com.quarafen.view.ClearEditText;
import com.quarafen.view.NoScrollGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 实名认证
 * */
public class RealName_Activity extends BasicActivity implements View.OnClickListener{
	private ClearEditText et_cardNo, et_realName;
	private NoScrollGridView certificate_gridview;
	private TextView tv_confirm, cs_phone;
	private Context context;
	ImageView  big_Pricture;
	private LinearLayout certificate_Layout;//上传部分布局
	Animation animation1, animation2;//大图滑出来和滑进去的动画


	/**
	 * Read from the "realName" extra, with 3 when the extra is absent. updateUserInfo can later
	 * raise it to 4, which makes the confirm button require photos.
	 */
	private int realNameState;//用户实名认证状态，4: 需要上传证件照
	/**
	 * Photo limit, counted without the add icon: the picker opens only while gridListInfo.size()
	 * <= 2, so at most two photos are added.
	 */
	private int certificateNum = 2;//上传证件照张数
	/**
	 * FilePATH is the camera output path handed to DialogPhoto; CAMERA_UI replaces it with the
	 * path returned by compression.
	 */
	String FilePATH = Public.certificateFilePATH, DirectoryPATH = Public.certificateDirectoryPATH;
	final int FROM_CAMERA = 1003;//拍摄照片的返回值
	final int FROM_ALBUM = 1004;//照片选择的返回值
	/**
	 * Zero means no accepted confirm click yet.
	 */
	private Long clickTime = 0L;//上次点击确认的时间
	/**
	 * Turns a FROM_CAMERA message into running CAMERA_UI through this same handler, so compression
	 * and grid updates run on the handler's thread after onActivityResult returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FROM_CAMERA:
				handler.post(CAMERA_UI);
				break;

			default:
				break;
			}
		}
	};
	ArrayList<Bitmap> gridListInfo;
	RealName_GridView_Adapter gridView_Adapter;//实名认证上传证件照适配器
	private boolean toSetTradePWD;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_realname);
		// 4 opens the screen directly in photo-upload mode.
		realNameState = getIntent().getIntExtra("realName",3);
		toSetTradePWD = getIntent().getBooleanExtra("ToSetTradePWD",false);
		context = this;
		initBarView();
		initView();
		initCertificateInfo();
		initAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a server-side switch to photo upload shows up
		// without restarting the activity.
		updateUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化titleBar
	 * */
	private void initBarView() {
		// Shows the title and a back button that only finishes the activity.
		TextView actionbar_tv_name = (TextView)findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.accountsecurity_shiming_rz));
		Button actionbar_btn_left = (Button)findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		cs_phone = (TextView)findViewById(R.id.cs_phone);
		// Tapping the customer-service number opens the phone dialog.
		cs_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.showPhoneDialog(RealName_Activity.this);
			}
		});
		et_realName = (ClearEditText) findViewById(R.id.et_realName);
		et_cardNo = (ClearEditText) findViewById(R.id.et_cardNo);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		big_Pricture = (ImageView) findViewById(R.id.big_Pricture);
		big_Pricture.setOnClickListener(this);
		
		//点击确认
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				String realName = et_realName.getText().toString();
				String cardNo = et_cardNo.getText().toString();
				//基本信息的验证
				if (realName.isEmpty()) {
					myApplication.showToastInfo("请输入"+getResources().getString(R.string.realname_xingming));
				} else  if (cardNo.isEmpty() && (realNameState == 4)) {
					myApplication.showToastInfo("请输入"+getResources().getString(R.string.realname_zhenghao));
				} else if (!Tools.checkID(cardNo.trim())) {
					myApplication.showToastInfo("请输入正确格式的18位身份证号");
				} else if (!Tools.checkNameChese(realName.trim())) {
					myApplication.showToastInfo("请输入正确的姓名格式");
					L.e("realName.trim()");
				} else {
					
					// Throttle: the first valid click only records its time. A later click within
					// 1000 ms is refused and keeps the old time. Example: clicks at 5000, 5600 and
					// 6200 ms give accept, refuse (600 < 1000), accept (1200), with clickTime then
					// 6200.
					if (clickTime == 0) {
						clickTime = System.currentTimeMillis();
					}else {
						Long newTime = System.currentTimeMillis();
						if (newTime - clickTime < 1000) {
							myApplication.showToastInfo("请求过于频繁！");	
							return ;
						}
						clickTime = newTime;
					}
					if (realNameState == 4) {

						// A size of 1 means only the add icon is present. This check also keeps
						// postPhotos from running on an empty photo list.
						if (gridListInfo.size() <= 1) {
							myApplication.showToastInfo("请上传证件照");
						} else {
							uploadCertificate(realName, cardNo, postPhotos(gridListInfo));
						}
					} else {
						refreshRealNameData(realName, cardNo);	
					}
				}
            }
		});
	}

	private int refreshCardNoIsUsable(String cardNo) {
		
		return 0;
	}

	/**
	 * 更新用户实名认证信息 审核不通过需要上传证件照
	 * */
	private void uploadCertificate( String name, String cardNo, String imgs ) {
		// Confirm stays disabled until the upload callback runs, on success or failure.
		tv_confirm.setEnabled(false);
		showProgressDialog("提交中。。。");
		StringBuilder sb = new StringBuilder();
		// Builds the JSON by plain concatenation, so the name and card number go into the string
		// unescaped before encryption.
		sb.append("{").append("\"").append("realName").append("\"").append(":").append("\"").append(name).append("\"").append(",")
		  .append("\"").append("cardNo").append("\"").append(":").append("\"").append(cardNo).append("\"")
		  .append("}");
		
		String aesParam = null;
		try {
			aesParam = AES.encryptToBase64(sb.toString(), "YOUR_AES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}		  
		// On success shows dialog type 2 (submitted, awaiting review). On failure arg2 is shown as
		// the message.
		User_HttpProtocol.getInstance(context).upload(aesParam, imgs, new ResultListener() {
			@Override
			public void onResult(boolean result, ResulCodeEnum code, Object arg2) {
				if (result) {
					Request_Bean bean = (Request_Bean) arg2;
					showResultDialog(2);
					tv_confirm.setEnabled(true);
				} else {
					myApplication.showToastInfo(""+arg2.toString());
					tv_confirm.setEnabled(true);
				}
				hideProgressDialog();
			}

		});
		
	}
	/**
	 * 更新用户实名认证信息 未实名认证
	 * */
	private void refreshRealNameData( String realName, String cardNo) {
		tv_confirm.setEnabled(false);

		StringBuilder sb = new StringBuilder();
		sb.append("{").append("\"").append("realName").append("\"").append(":").append("\"").append(realName).append("\"").append(",")
				.append("\"").append("cardNo").append("\"").append(":").append("\"").append(cardNo).append("\"")
				.append("}");

		String aesParam = null;
		try {
			aesParam = AES.encryptToBase64(sb.toString(), "YOUR_AES_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		L.e("aesParam后",aesParam);
		// The request may succeed at transport level yet carry a server code. Only code 1 counts
		// as verified and shows dialog type 1. Any other code, a cast error or a failed request
		// shows a message and refreshes user info, which may switch the screen into photo-upload
		// mode.
		User_HttpProtocol.getInstance(context).realname(aesParam, new ResultListener() {
			@Override
			public void onResult(boolean result, ResulCodeEnum code, Object arg2) {
				L.e(code.toString());
				if (result) {
					try {
						Request_Bean request_Bean = (Request_Bean) arg2;
						int realCode = request_Bean.getCode();
						if (1 != realCode ) {
							//返回状态异常
							myApplication.showToastInfo(""+request_Bean.getMsg());
							updateUserInfo();
						} else {
							showResultDialog(1);
						}
						tv_confirm.setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
						tv_confirm.setEnabled(true);
						updateUserInfo();		
					}

				} else {
					myApplication.showToastInfo(""+arg2.toString());
					updateUserInfo();
					tv_confirm.setEnabled(true);
				}
			}

		});

	}
	
	/**
	 * 请求用户信息，判断是否需要上传证件照
	 * */
	protected void updateUserInfo( ) {
		// Snapshot of the stored value taken before the request, compared below to tell whether
		// this request changed it.
		final String thirdPartyToOpenFirst = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "general", context);
		Tools.thirdPartPwdInfo(RealName_Activity.this, new Tools.RequestUserDataInterface() {
			@Override
			public void requestUserDataInterface(boolean isSuccess) {
				//根据是否需要上传照片字段 显示上传照片View
				if (isSuccess) {				
					String thirdPartyToOpen = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "thirdPartyToOpen", "general", context);
					// "uploadPictures" turns on photo-upload mode. The warning toast appears only
					// when the value was different before this request, so it is not repeated on
					// every resume.
					if (thirdPartyToOpen.equals("uploadPictures")) {
						tv_confirm.setEnabled(false);
						realNameState = 4;
						certificate_Layout.setVisibility(View.VISIBLE);
						tv_confirm.setEnabled(true);
						
						if (!thirdPartyToOpen.equals(thirdPartyToOpenFirst)){
							myApplication.showToastInfo("实名认证已失败三次，再次认证需要上传正反面身份证件照！");
						}
					}
				}			
			}
		});
	}
	
	/**
	 * 初始化实名认证上传证件照
	 */
	private void initCertificateInfo() {
		certificate_Layout = (LinearLayout) findViewById(R.id.certificate_Layout);
		certificate_gridview = (NoScrollGridView) findViewById(R.id.certificate_gridview);
		if (realNameState == 4) {
			certificate_Layout.setVisibility(View.VISIBLE);
			
		} else {
			certificate_Layout.setVisibility(View.GONE);
		}
		// The grid starts with just the add icon bitmap. Photos are always inserted before it, so
		// the last position opens the picker and earlier positions are photos.
		gridListInfo = new ArrayList<Bitmap>();
		
		
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_add);
		gridListInfo.add(bmp);
		gridView_Adapter = new RealName_GridView_Adapter(gridListInfo, context);
		certificate_gridview.setAdapter(gridView_Adapter);
		
		certificate_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			//长按删除照片
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int arg2,long arg3) {
				boolean isDelete = false;
				// Only photo positions can be deleted. A long press on the add icon returns false,
				// so the event is not consumed.
				if (arg2 < gridListInfo.size()-1) {
					deleteImage(arg1, arg2);
					isDelete = true;
				} else {
					isDelete = false;
				}	
				return isDelete;
			}
		});
		certificate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With certificateNum 2, the picker opens at size 1 or 2 (zero or one photo). At
				// size 3 (two photos) it shows the limit warning instead.
				if (position == gridListInfo.size() - 1) {
					if (gridListInfo.size() <= certificateNum) {
						openDialogPhoto();	//开启选择拍照还是相册弹窗
					} else {
						ToastUtil.WarnImageToast(context, "最多可上传"+certificateNum + "张照片","show");
					}
				} else {
					big_Pricture.setImageBitmap(gridListInfo.get(position));//放大显示图片
					AnimationUtil.openAnimation(big_Pricture,animation1);//动画
				}
			}
		});
	}
	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Frees every grid bitmap, the add icon included, and resets the static path list so a
		// later visit starts with no selected photos.
		for (Bitmap bmp : gridListInfo) {
			if (bmp != null) {
				bmp.recycle();
			}
		}
		MyAdapter.mSelectedImage = new LinkedList<String>();
	}
	Runnable CAMERA_UI = new Runnable() {
		@Override
		public void run() {
			try {
				// Compresses the captured file onto the same path. If the file is missing, the
				// exception is printed and FilePATH keeps its old value.
				FilePATH = BitmapUtils.compressImage(context, FilePATH, FilePATH, 40);//压缩图片
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			//拿到压缩后的路径和bitmap对象用于UI界面的显示
			//将拍摄的照片显示出来
			Bitmap bitmapCAMERA = BitmapUtils.getSmallBitmap(FilePATH);
			ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();
			bitList.add(bitmapCAMERA);
			//更新gridView中的图片显示
			refreshCameraAdapter(bitList);  
			//记录压缩后的照片路径
			MyAdapter.mSelectedImage.add(FilePATH);
		}
	};	
	/**
	 * Passes the directory, output path, both request codes and the photo limit as text to the
	 * picker dialog, which reports back through onActivityResult.
	 */
	private void openDialogPhoto() {
		DialogPhoto dialogPhoto = new DialogPhoto(context, R.layout.dialog_photo_select, R.style.dialogPhoto,R.style.dialogPhotoAnimation);
		dialogPhoto.showDialog();
		dialogPhoto.setParameter(DirectoryPATH, FilePATH, FROM_CAMERA, FROM_ALBUM,certificateNum + "");//照片弹窗
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// 10020 returns from third-party verification. Success needs both RESULT_OK and the stored
		// "thirdPartyIsOpen" flag equal to 1. Other result codes show nothing, and the method
		// returns without the photo handling below.
		if (requestCode == 10020) {  //返回值用于判断是否通过第三方平台登录来实名认证
			int thirdParty = SharedPreferencesUtil.getInt(GlobalConfig.sp_name, "thirdPartyIsOpen", 0, this);
			if (resultCode == RESULT_OK) {
				if (thirdParty == 1) {
					showResultDialog(1);
				} else {
					myApplication.showToastInfo("实名认证失败");
				}
			} else if (resultCode == RESULT_CANCELED ) {
				myApplication.showToastInfo("实名认证失败");
			}
			return;
		}
		if (requestCode != 0) {
			switch (requestCode) {
			case FROM_CAMERA:
				// The camera branch checks that the camera returned OK and the target file exists. Compression and
				// display then run through the handler in CAMERA_UI.
				File file = new File(FilePATH);
				if (resultCode == RESULT_OK && file.exists()) {
					Message message = new Message();
					message.what = FROM_CAMERA;
					handler.sendMessage(message);
				}
				break;
			}
			if (requestCode == FROM_ALBUM) {
				if (resultCode == RESULT_OK) {
					// Rebuilds the whole photo list from every path in MyAdapter.mSelectedImage,
					// compressing each in place. A path that fails adds a null bitmap, so the grid
					// still has one slot per path.
					ArrayList<Bitmap> list = new ArrayList<Bitmap>();
					for (String path : MyAdapter.mSelectedImage) {
						Bitmap bmp = null;
						try {
							bmp = BitmapUtils.getSmallBitmap(BitmapUtils.compressImage(context,path, path, 40));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						list.add(bmp);
					}
					refreshAlbumAdapter(list);
					return;
				}
			}
			
		}
	}
	private void refreshCameraAdapter(ArrayList<Bitmap> list) {
		for (Bitmap bit : list) {
			// Each camera photo goes in just before the add icon, so the add icon stays last and the order matches the path list.
			gridListInfo.add(gridListInfo.size() - 1, bit);
		}
		gridView_Adapter.notifyDataSetChanged();
	}
	/**
	 * Replaces all grid bitmaps: it recycles the old ones, including the old add icon, then
	 * appends the new list and a freshly decoded add icon at the end.
	 */
	private void refreshAlbumAdapter(ArrayList<Bitmap> list) {
		for (int i = 0; i < gridListInfo.size(); i++) {
			Bitmap bmp = gridListInfo.get(i);
			if (bmp != null) {
				bmp.recycle();
			}
		}
		gridListInfo.clear();
		for (Bitmap bit : list) {
			gridListInfo.add(bit);
		}
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_add);
		gridListInfo.add(bmp);
		gridView_Adapter.notifyDataSetChanged();
	}
	/**
	 * 存放多个图片的base64
	 * */
	private String postPhotos(ArrayList<Bitmap> list) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size() - 1; i++) {
			Bitmap bp = list.get(i);
			String base641 = BitmapUtils.BitmapToBase64(bp);
			buffer.append(base641).append(",");
		} 
		String temp = buffer.substring(0,buffer.length()-1).toString();
		return temp;
		
	}
	
	/**
	 * 大图显示时滑入滑出的动画
	 * */
	private void initAnimation() {
		// animation1 is used to show the enlarged photo and animation2 to hide it.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.tutorail_scalate_top); 
		animation2 = AnimationUtils.loadAnimation(this, R.anim.tutorail_scalate_bottom); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.big_Pricture:
			// A tap on the enlarged photo closes it, but only while it is visible.
			if (big_Pricture.isShown()) {
				AnimationUtil.closeAnimation(v,animation2);
			}
			break;

		default:
			break;
		}
	}
	
	//删除手势动画
	private void deleteImage(final View view, final int position) {
		// Shows the tile's delete icon and keeps the shake animation's end state. The photo is
		// removed only when that icon is tapped, at the same index in both the path list and the
		// bitmap list, which assumes the two lists are in the same order.
		ImageView deleteImg = (ImageView) view.findViewById(R.id.delete_img);
		deleteImg.setVisibility(View.VISIBLE);
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.delete_anim);
		shake.reset();
		shake.setFillAfter(true);
		view.startAnimation(shake);
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAdapter.mSelectedImage.remove(position);
				gridListInfo.remove(position);
				certificate_gridview.clearDisappearingChildren(); 
				gridView_Adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Type 1 shows the third-party success text and type 2 shows "submitted, awaiting review". Any
	 * other value returns without a dialog.
	 */
	private void showResultDialog( int type) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.dialog_realname, null);
		TextView content = (TextView)view.findViewById(R.id.dialog_realName_content);
		TextView result = (TextView)view.findViewById(R.id.dialog_realName_result);
		
		if (type == 1) {
			content.setText(getResources().getString(R.string.thirdpartySuccess));
		} else if (type == 2) {
			content.setText("认证信息已提交");
			result.setText(Html.fromHtml("<font color=#12ADFF>等待审核</font>"));
		} else {return;}
		
		BasicDialog.Builder builder = new BasicDialog.Builder(this).setTitle("").setContentView(view);
		// Both buttons behave the same way: close the dialog, open the trade password screen with
		// the "formRealName" flag when this screen was opened for it, then refresh user info and
		// finish, whether or not the refresh succeeds.
		builder.setConfirmButton("确认",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
			dialog.cancel();
			if (toSetTradePWD) {
				Intent intent = new Intent(RealName_Activity.this, Setting_TradePassword_Activity.class);
				intent.putExtra("formRealName", true);
				startActivity(intent);
			}
			Tools.thirdPartPwdInfo(RealName_Activity.this, new Tools.RequestUserDataInterface() {
				@Override
				public void requestUserDataInterface(boolean isSuccess) {
					finish();
				}
			});

			 }
		});
		builder.setCancelButton("", true,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				if (toSetTradePWD) {
					Intent intent = new Intent(RealName_Activity.this,Setting_TradePassword_Activity.class);
					intent.putExtra("formRealName", true);
					startActivity(intent);
				}
				Tools.thirdPartPwdInfo(RealName_Activity.this, new Tools.RequestUserDataInterface() {
					@Override
					public void requestUserDataInterface(boolean isSuccess) {
						finish();
					}
				});
			}
		});
		builder.create().show();
	}
}
