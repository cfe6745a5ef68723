/*
 * Shows one of five credit-right lists in a single fragment container and lets the user switch
 * between them with four radio buttons. The starting type comes from the launching intent. map
 * turns that type into the radio button to check, and checking it replaces the fragment through
 * onCheckedChanged. The kezhuanchu button also opens a two-entry list whose items swap the
 * fragment between types 3 and 2. fragmentManager and the list view are shared by onCreate, the
 * checked-change handler and its item listener.
 */
package com.quarafen.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.adapters.FundLogTypeListViewAdapter;
import com.quarafen.base.BasicActivity;
import com.quarafen.fragments.inner.CreditorRights_Transfer_Fragment;
import com.quarafen.model.FundLogType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditorRights_Transfer_Activity extends BasicActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	
	private RadioGroup creditrights_radioGroup;
	RadioButton radioBut_zhuanrangzhong;
	RadioButton radioBut_kezhuanchu;
	RadioButton radioBut_yizhuanchu;
	RadioButton radioBut_yizhuanru;
	FragmentManager fragmentManager;
	private ListView creditright_transfer_listview;
	private List<FundLogType> fundLogTypeList = new ArrayList<FundLogType>();
	private FundLogTypeListViewAdapter fundLogTypeListViewAdapter;
	/**
	 * Maps a fragment type to a child index of creditrights_radioGroup. Types 2 and 3 both map to
	 * index 2, the kezhuanchu button, because both are reached through its sub-list.
	 */
	private Map<Integer, Integer> map;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditrights_transfer);
		// Falls back to type 1 when the launching intent carries no CreditRightType.
		int number=getIntent().getIntExtra("CreditRightType", 1);
		fragmentManager=getSupportFragmentManager();
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		transaction.add(R.id.creditrights_container, CreditorRights_Transfer_Fragment.newInstance(number));
		transaction.commit();
		initMap();
		creditrights_radioGroup=(RadioGroup) findViewById(R.id.creditrights_radioGroup);
		radioBut_zhuanrangzhong=(RadioButton) findViewById(R.id.creditrights_radioBut_zhuanrangzhong);
		radioBut_zhuanrangzhong.setOnCheckedChangeListener(this);
		radioBut_kezhuanchu=(RadioButton) findViewById(R.id.creditrights_radioBut_kezhuanchu);
		radioBut_kezhuanchu.setOnClickListener(this);
		radioBut_kezhuanchu.setOnCheckedChangeListener(this);
		radioBut_yizhuanchu=(RadioButton) findViewById(R.id.creditrights_radioBut_yizhuanchu);
		radioBut_yizhuanchu.setOnCheckedChangeListener(this);
		radioBut_yizhuanru=(RadioButton) findViewById(R.id.creditrights_radioBut_yizhuanru);
		radioBut_yizhuanru.setOnCheckedChangeListener(this);
		// These three calls must run before the setChecked below, because onCheckedChanged reads
		// creditright_transfer_listview and its adapter needs the filled fundLogTypeList.
		setFundLogTypeList();
		initBarView();
		initView();
		// number must be a key of map (1 to 5). For example, type 4 gives child 4, and checking it
		// fires onCheckedChanged, which replaces the fragment added above with newInstance(4).
		RadioButton rbtn = (RadioButton) creditrights_radioGroup.getChildAt(map.get(number));
		rbtn.setChecked(true);
		// Checking child 2 shows type 3, so a requested type 2 is swapped in afterwards.
		if (number == 2) {
			fragmentManager.beginTransaction().replace(R.id.creditrights_container, CreditorRights_Transfer_Fragment.newInstance(2)).commit();
		}
	}
	private void initMap() {
		map = new HashMap<Integer, Integer>();
		map.put(1, 0);
		map.put(2, 2);
		map.put(3, 2);
		map.put(4, 4);
		map.put(5, 6);
	}
	private void initBarView() {
		TextView tv_title = (TextView)findViewById(R.id.actionbar_tv_name);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getResources().getString(R.string.user_zhaiquan));
		Button btn_left=(Button)findViewById(R.id.actionbar_btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setBackgroundResource(R.drawable.title_back);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void setFundLogTypeList() {
		// Each entry's value string is the fragment type that the item listener in
		// onCheckedChanged loads when the entry is clicked.
		fundLogTypeList.add(new FundLogType("原投资可转出", "3"));
		fundLogTypeList.add(new FundLogType("购入债权再转出", "2"));		
	}
	private void initView() {
		creditright_transfer_listview = (ListView) findViewById(R.id.creditright_transfer_listview);
		fundLogTypeListViewAdapter = new FundLogTypeListViewAdapter(this, fundLogTypeList, "CreditorRights_Transfer_Activity");
		creditright_transfer_listview.setAdapter(fundLogTypeListViewAdapter);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switching buttons also fires this callback with false for the button being unchecked, so
		// only the checked one runs the switch.
		if (isChecked) {
			fragmentManager=getSupportFragmentManager();
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			switch (buttonView.getId()) {
			
			case R.id.creditrights_radioBut_zhuanrangzhong:					
				creditright_transfer_listview.setVisibility(View.GONE);
				transaction.replace(R.id.creditrights_container, CreditorRights_Transfer_Fragment.newInstance(1));
				break;
				
			case R.id.creditrights_radioBut_kezhuanchu:
				creditright_transfer_listview.setVisibility(View.VISIBLE);			
				
				// The listener is set again each time kezhuanchu is checked. type keeps its last
				// value if a row's value is neither "3" nor "2".
				creditright_transfer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if(fundLogTypeList.get(position).getValue().equals("3")){
							type= 3;
							fundLogTypeListViewAdapter.setCheckId("3");
							fundLogTypeListViewAdapter.notifyDataSetChanged();
						}
						else if (fundLogTypeList.get(position).getValue().equals("2")){
							type = 2;
							fundLogTypeListViewAdapter.setCheckId("2");
							fundLogTypeListViewAdapter.notifyDataSetChanged();						
						}
						// Hides the sub-list once a row is picked, then commits a separate
						// transaction, because the outer transaction was already committed when
						// the button was checked.
						creditright_transfer_listview.setVisibility(View.GONE);
						if(type == 2 || type ==3){
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();			
							fragmentTransaction.replace(R.id.creditrights_container, CreditorRights_Transfer_Fragment.newInstance(type));		
							fragmentTransaction.commit();
						}
					}
				});	
				transaction.replace(R.id.creditrights_container, CreditorRights_Transfer_Fragment.newInstance(3));
				break;
				
			case R.id.creditrights_radioBut_yizhuanchu:
				creditright_transfer_listview.setVisibility(View.GONE);
				transaction.replace(R.id.creditrights_container, CreditorRights_Transfer_Fragment.newInstance(4));
				break;
				
			case R.id.creditrights_radioBut_yizhuanru:
				creditright_transfer_listview.setVisibility(View.GONE);
				transaction.replace(R.id.creditrights_container, CreditorRights_Transfer_Fragment.newInstance(5));
				break;
				
			default:
				break;
			}
			transaction.commit();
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creditrights_radioBut_kezhuanchu:
			creditright_transfer_listview.setVisibility(View.VISIBLE);	
		default:
			break;
		}
		
	}
}
