/*
 * Builds a first-run guide with one full-screen image page and one dot indicator for each entry in
 * guideImages. The page listener keeps the dots in step with the selected page. pointers is sized
 * from guideImages, so adding an image adds a page and its dot together.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarafen.R;
import com.quarafen.adapters.MyViewPagerAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.base.GlobalConfig;
import com.quarafen.base.MainActivity;
import com.quarafen.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次启动时翻看引导图，点击最后一页进入主界面
 */
public class Guide_Activity extends BasicActivity {

	private int[] guideImages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
			R.drawable.guide4, R.drawable.guide5};

	private ImageView[] pointers = new ImageView[guideImages.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.guideActivity_viewpager);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.guideActivity_linearLayout);

		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(guideImages[i]);
			viewList.add(page);

			pointers[i] = new ImageView(this);
			pointers[i].setPadding(10, 0, 10, 0);
			// Dot 0 starts as the active one because the pager opens on page 0.
			pointers[i].setImageResource(i == 0 ? R.drawable.tab_iv1 : R.drawable.tab_iv0);
			linearLayout.addView(pointers[i]);
		}
		// 最后一页点击进入主界面
		viewList.get(viewList.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentMainActivity();
			}
		});
		viewPager.setAdapter(new MyViewPagerAdapter(viewList));
		// Every dot is reset on each page change and only the selected position gets the active
		// image, e.g. moving to page 2 of 5 leaves dots 0, 1, 3 and 4 inactive.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < pointers.length; i++) {
					pointers[i].setImageResource(i == position ? R.drawable.tab_iv1 : R.drawable.tab_iv0);
				}
			}
		});
	}

	/**
	 * 引导只看一次：记下isFirst，带着fromGuide进入主界面
	 */
	private void intentMainActivity() {
		// The flag is stored under GlobalConfig.sp_name before MainActivity starts. finish()
		// removes the guide from the back stack, so Back from MainActivity does not return here.
		SharedPreferencesUtil.putBoolean(GlobalConfig.sp_name, "isFirst", false, this);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("fromGuide", true);
		startActivity(intent);
		this.finish();
	}
}
