/*
 * Binds each image file name in a grid cell to its thumbnail and a selection marker, and toggles
 * selection on tap. Selections are stored as full paths (directory + "/" + name) in a static list
 * that every adapter instance shares, so choices made in one folder stay selected when another
 * folder is shown. certificateNum counts the picks still allowed: it drops by one on select and
 * rises by one on deselect. Because grid cells are recycled, convert resets the image, marker and
 * filter before reapplying the selected look from the shared list.
 */
package com.quarafen.activitys.PhotoAlbum.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.quarafen.R;
import com.quarafen.activitys.PhotoAlbum.utils.CommonAdapter;
import com.quarafen.activitys.PhotoAlbum.utils.ViewHolder;
import com.quarafen.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片选择工具类GridView适配器
 * 
 */
public class MyAdapter extends CommonAdapter<String>
{
	private Context context;
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	
	/**
	 * Remaining number of images that may still be picked; for example, a starting value of 3 with
	 * one image selected leaves 2.
	 */
	private int certificateNum;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath,int certificateNum)
	{
		super(context, mDatas, itemLayoutId);
		this.context=context;
		this.mDirPath = dirPath;
		this.certificateNum=certificateNum;
	}

	@Override
	public void convert(final ViewHolder helper, final String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.photoalbum_pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select, R.drawable.photoalbum_picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// A recycled cell may still carry the darkening filter from the item it showed before, so
		// the filter is cleared before the selected state is re-checked below.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{

			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v)
			{
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					// Deselecting gives one slot back to the remaining count so another image can
					// be picked.
					certificateNum=certificateNum+1;
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.photoalbum_picture_unselected);
					mImageView.setColorFilter(null);
				} else
				// 未选择该图片
				{
					if (certificateNum>0)
					{
						certificateNum=certificateNum-1;
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.photoalbum_pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
					else
					{
						// The limit shown is the selected count plus the remaining count; for
						// example, 3 selected and 0 left gives "最多可选择3张照片".
						ToastUtil.WarnImageToast(context, "最多可选择"+(mSelectedImage.size()+certificateNum)+"张照片", "show");
					}
				}

			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			mSelect.setImageResource(R.drawable.photoalbum_pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
