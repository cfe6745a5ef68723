/*
 * Shows investment records in three tabs: invested, pending repayment and repaid, all in one
 * container. The isOldSys extra picks the older fragment classes for every tab. A positive pageNum
 * checks a radio button, and its listener loads that tab; otherwise the invested fragment is added
 * directly. Later tab changes replace the container's fragment in onCheckedChanged.
 */
package com.quarafen.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.fragments.inner.HasInvestManage_Fragment;
import com.quarafen.fragments.inner.OldHasInvestManage_Fragment;
import com.quarafen.fragments.inner.OldReturnInvestManage_Fragment;
import com.quarafen.fragments.inner.ReturnInvestManage_Fragment;

public class InvestManage_Activity extends BasicActivity implements CompoundButton.OnCheckedChangeListener{
	private RadioGroup investmanage_radioGroup;
	RadioButton radioBut_hasinvest,radioBut_return,radioBut_returned;
	private boolean isOldSys;
	private int pageNum;
	FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_investmanage);
		investmanage_radioGroup =(RadioGroup)findViewById(R.id.investmanage_radioGroup);
		pageNum = getIntent().getIntExtra("pageNum", 0);
		isOldSys = getIntent().getBooleanExtra("isOldSys", false);
		radioBut_hasinvest=(RadioButton)findViewById(R.id.investmanage_radioBut_hasinvest);
		radioBut_hasinvest.setOnCheckedChangeListener(this);
		radioBut_return=(RadioButton)findViewById(R.id.investmanage_radioBut_return);
		radioBut_return.setOnCheckedChangeListener(this);
		radioBut_returned=(RadioButton)findViewById(R.id.investmanage_radioBut_returned);
		radioBut_returned.setOnCheckedChangeListener(this);
		// Listeners are registered above, so checking the child at index pageNum+1 (e.g. index 2
		// for pageNum 1) fires onCheckedChanged, which loads that tab.
		if(pageNum>0){
			((RadioButton)investmanage_radioGroup.getChildAt(pageNum+1)).setChecked(true);
		}else{
			// With pageNum 0 or missing, no button is checked; the invested fragment is added
			// without going through the listener.
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if(!isOldSys){
				fragmentTransaction.add(R.id.investmanage_container, HasInvestManage_Fragment.newInstance("已投"));
			}else{
				fragmentTransaction.add(R.id.investmanage_container, OldHasInvestManage_Fragment.newInstance("已投"));
			}
			fragmentTransaction.commit();
		}
		initBarView();
	}
	
	
	/**
	 * Sets the title and a back button that only finishes this activity.
	 */
	private void initBarView() {
		TextView actionbar_tv_name = (TextView) findViewById(R.id.actionbar_tv_name);
		actionbar_tv_name.setVisibility(View.VISIBLE);
		actionbar_tv_name.setText(getResources().getString(R.string.user_touzi));
		Button actionbar_btn_left = (Button) findViewById(R.id.actionbar_btn_left);
		actionbar_btn_left.setVisibility(View.VISIBLE);
		actionbar_btn_left.setBackgroundResource(R.drawable.title_back);
		actionbar_btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Fetched again because onCreate sets fragmentManager only when pageNum is not positive.
		fragmentManager = getSupportFragmentManager();
		// Unchecking the old button also fires this; ignoring it means one transaction per switch.
		if(isChecked ){
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if(!isOldSys){
				switch (buttonView.getId()) {
				case R.id.investmanage_radioBut_hasinvest:
					fragmentTransaction.replace(R.id.investmanage_container, HasInvestManage_Fragment.newInstance("已投"));
					break;
				case R.id.investmanage_radioBut_return:
					// The repayment tabs share one fragment class and differ only in the title
					// passed to newInstance.
					fragmentTransaction.replace(R.id.investmanage_container, ReturnInvestManage_Fragment.newInstance("待回款"));
					break;
				case R.id.investmanage_radioBut_returned:
					fragmentTransaction.replace(R.id.investmanage_container, ReturnInvestManage_Fragment.newInstance("已回款"));
					break;
				default:break;
				}
			}else{
				switch (buttonView.getId()) {
				case R.id.investmanage_radioBut_hasinvest:
					fragmentTransaction.replace(R.id.investmanage_container, OldHasInvestManage_Fragment.newInstance("已投"));
					break;
				case R.id.investmanage_radioBut_return:
					fragmentTransaction.replace(R.id.investmanage_container, OldReturnInvestManage_Fragment.newInstance("待回款"));
					break;
				case R.id.investmanage_radioBut_returned:
					fragmentTransaction.replace(R.id.investmanage_container, OldReturnInvestManage_Fragment.newInstance("已回款"));
					break;
				default:break;
				}
			}
			// Allows the replace to commit even after the activity state has been saved.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
