/*
 * Edits one lower and upper bound pair of the auto-bid settings, chosen by the mode passed in:
 * month term, day term or annual rate. The constructor inflates the layout and fills both fields
 * from the settings bean. It also sets the mode's range, units, title and digit limit, then wires
 * the buttons and builds the dialog; each step uses fields set by the one before, so the order
 * matters. Confirm validates the input, writes it into the bean and the fragment's label, then
 * dismisses. On bad input it shows a toast, may correct a field and does not dismiss. Cancel
 * dismisses, and if the saved bounds hold a zero it switches the fragment back to its unlimited
 * option.
 */
package com.quarafen.view;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.R;
import com.quarafen.base.BasicDialog;
import com.quarafen.fragments.inner.AutoTender_Setting_Fragment;
import com.quarafen.model.AutoTenderUserSettingInfo;

/**
 *  此dialog是 自动投标设置界面,月标投资期限,天标投资期限,年化利率范围 设置公用dialog
 */
public class AutoTenderBaseDialog {
	/**
	 * Mode compared against MONTH, DAY and APR by every branching method; it is set once in the
	 * constructor.
	 */
	private int modle;
	public static int MONTH = 0; //月标投资期限
	public static int DAY = 1;  //天标投资期限
	public static int APR = 2;  //年化利率
	
	
	/**
	 * Allowed ranges per mode are months 1 to 99, days 1 to 999 and rate 1 to 24 percent; initData
	 * copies one pair into down and up.
	 */
	private static int MONTH_DOWN = 1; //月标投资下限范围 开始
	private static int MONTH_UP = 99;  //月标投资上限范围 开始
	private static int DAY_DOWN = 1;  //天标投资下限范围 开始
	private static int DAY_UP = 999; //天标投资上限范围 开始
	private static int RATE_DOWN = 1;  //年化利率下限范围 开始
	private static int RATE_UP = 24; //年化利率上限范围 开始
	private EditText periodDown;      //输入的最小下限值
	private EditText periodUp;        //输入的最大上限值
	private int down;                 //设定下限 不可低于
	private int up;                   //设定上限 不可高于
	private AutoTender_Setting_Fragment mFragment; //自动投标设置界面
	private AutoTenderUserSettingInfo info;         //自动投标设置界面用户数据
	private View view;
	private TextView upUnit;                       //上限单位
	private TextView downUnit;					   //下限单位
	private BasicDialog mDialog;
	private BasicDialog.Builder builder;

	public AutoTenderBaseDialog(AutoTender_Setting_Fragment mFragment,
			AutoTenderUserSettingInfo info,int modle) {
		this.mFragment = mFragment;
		this.modle = modle;
		this.info = info;
		// The view is inflated with the fragment's activity, so the fragment must be attached when
		// the dialog is constructed.
		initView();
		initData();
		initAction();
	}
	/**
	 * 初始化.xml布局文件
	 */
	private void initView() {
       view = View.inflate(mFragment.getActivity(), R.layout.dialog_view_auto_tender_duration, null);
       periodDown = (EditText) view.findViewById(R.id.et_period_down);
       periodUp = (EditText) view.findViewById(R.id.et_period_up);
       downUnit = (TextView) view.findViewById(R.id.tv_down_unit);
       upUnit = (TextView) view.findViewById(R.id.tv_up_unit);
       builder = new BasicDialog.Builder(mFragment.getActivity());
       builder.setContentView(view);
	}
    /**
     * 初始化数据  根据模式设置上下限范围、初始值、单位、标题及输入长度
     */
	private void initData() {
		if(MONTH == modle) {
			up = MONTH_UP;
			down = MONTH_DOWN;
			periodDown.setText(info.getTimelimitMonthDown());
			periodUp.setText(info.getTimelimitMonthUp());
			downUnit.setText("月");
			upUnit.setText("月");
			builder.setTitle("月标投资期限");
			// Months and rate allow three digits and days four, one digit more than each maximum
			// needs; values above the range are caught by isValid.
			periodDown.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			periodUp.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3)});
		}else if (DAY == modle) {
			up = DAY_UP;
			down = DAY_DOWN;
			periodDown.setText(info.getTimelimitDayDown());
			periodUp.setText(info.getTimelimitDayUp());
			downUnit.setText("天");
			upUnit.setText("天");
			builder.setTitle("天标投资期限");
			periodDown.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			periodUp.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4)});
		}else if (APR == modle) {
			up = RATE_UP;
			down = RATE_DOWN;
			periodDown.setText(info.getAprDown());
			periodUp.setText(info.getAprUp());
			downUnit.setText("%");
			upUnit.setText("%");
			builder.setTitle("年化利率范围");
			periodDown.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3)});
			periodUp.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3)});
		}
		// The cursor is placed after the prefilled text so typing appends to it.
		periodDown.setSelection(periodDown.getText().length());
		periodUp.setSelection(periodUp.getText().length());
	}
	/**
	 * 初始化按钮事件
	 */
	private void initAction() {
		builder.setCancelButton("", true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(MONTH == modle) {
					/*如果取消时,已保存的上下限为0,说明用户本身就没有设置期限,恢复为无限制*/
					String mDown = info.getTimelimitMonthDown();
					String mUp = info.getTimelimitMonthUp();
					// Only the stored bean values are checked here, not what was typed, so typed
					// but unconfirmed values never reach the bean.
					int d = Integer.parseInt(mDown);
					int u = Integer.parseInt(mUp);
					if (d == 0 || u == 0) {
						// The unlimited radio, the limit label text and the bean's enable flag are
						// reset together, keeping fragment and bean in step.
						mFragment.getMonthUnLimit().setChecked(true);
						mFragment.getMonthLimit().setText("有限制");
						info.setTimelimitMonthEnable("false");
					}
				}else if (DAY == modle) {
					String mDown = info.getTimelimitDayDown();
					String mUp = info.getTimelimitDayUp();
					int d = Integer.parseInt(mDown);
					int u = Integer.parseInt(mUp);
					if (d == 0 || u == 0) {
						mFragment.getDayUnLimit().setChecked(true);
						mFragment.getDayLimit().setText("有限制");
						info.setTimelimitDayEnable("false");
					}
				}else if (APR == modle) {
					
					String mDown = info.getAprDown();
					String mUp = info.getAprUp();
					int d = Integer.parseInt(mDown);
					int u = Integer.parseInt(mUp);
					if (d == 0 || u == 0) {
						mFragment.getYearRateUnLimit().setChecked(true);
						mFragment.getYearRateLimit().setText("有限制");
						info.setAprEnable("false");
					}
				}
				dialog.dismiss();
			}
		});
		builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String mDown = periodDown.getText().toString();
				String mUp = periodUp.getText().toString();
				// On failure isValid has already shown a toast and may have corrected a field, and
				// dismiss is not called.
				if (isValid(mDown, mUp)) {
					setRadioStatus(mDown,mUp);
					dialog.dismiss();
				} 
			}
		});
		mDialog = builder.create();
		// Touches outside the dialog do not close it.
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	public void show() {
		// The guard keeps a repeated show call from acting on a dialog that is already visible.
		if(!mDialog.isShowing()) {
		    mDialog.show();
		}
	}
	/**
	 * 当点击确定按钮,若数据合法,将最新数据更新user info bean,重新设置Fragment内限制
	 * @param mDown
	 * @param mUp
	 */
	private void setRadioStatus(String mDown ,String mUp) {
		// Stores the raw strings in the bean and formats the fragment label as lower, unit, dash,
		// upper, unit; with months 3 and 12 the label reads 3个月-12个月.
		if(MONTH == modle) {
			info.setTimelimitMonthDown(mDown);
			info.setTimelimitMonthUp(mUp);
			mFragment.getMonthLimit().setText(mDown + "个月" +"-" + mUp + "个月");
		}else if (DAY == modle) {
			info.setTimelimitDayDown(mDown);
			info.setTimelimitDayUp(mUp);
			mFragment.getDayLimit().setText(mDown + "天" +"-" + mUp + "天");
		}else if (APR == modle) {
			info.setAprDown(mDown);
			info.setAprUp(mUp);
			mFragment.getYearRateLimit().setText(mDown + "%" +"-" + mUp + "%");
		}
	}
	
	/**
	 * 判断其输入的值是否合法
	 * @param mDown  //最小下限
	 * @param mUp  //最大上限
	 * @return false 数据非法;true 合法数据
	 */
	private boolean isValid(String mDown,String mUp) {
		String downNullNotify = null;   //最小下限不能为空
		String upNullNotify = null;     //最大上限不能为空
		String downZeroNotify = null;   //最小下限 不可为0
		String upZeroNotify = null;     //最大上限 不可为0
		String invaildEqualNotify = null;//输入的最大上限值等于输入的下限值 不允许
		String invaildLessNotify = null; //输入的下限值 高于输入的最大上限值 不允许
	    String lessDown = null;          //输入的下限值     低于默认设置的下限,不允许
	    String moreUp = null;            //输入的最大上限值 高于默认设置的上限,不允许  
		
		// One builder is reused for every message, so setLength(0) after each toString clears it
		// before the next message is built.
		StringBuilder sb = new StringBuilder();
		if(MONTH == modle) {
			 downNullNotify = sb.append("月标").append("下限不能为空").toString();
			  sb.setLength(0);
			 upNullNotify = sb.append("月标").append("上限不能为空").toString();
			  sb.setLength(0);
			 downZeroNotify = sb.append("月标").append("下限不能等于0").toString();
			  sb.setLength(0);
			 upZeroNotify = sb.append("月标").append("上限不能等于0").toString();
			  sb.setLength(0);
			 invaildEqualNotify = sb.append("月标").append("上限不能等于下限").toString();
			  sb.setLength(0);
			 invaildLessNotify = sb.append("月标").append("上限不能小于下限").toString();
			  sb.setLength(0);
			  lessDown= sb.append("月标").append("下限不能低于")
					  .append(MONTH_DOWN).append(downUnit.getText()).toString();
			  sb.setLength(0);
			 moreUp = sb.append("月标").append("上限不能高于").
					 append(MONTH_UP).append(upUnit.getText()).toString();
			  sb.setLength(0);
		}else if(DAY == modle) {
			 downNullNotify = sb.append("天标").append("下限不能为空").toString();
			  sb.setLength(0);
			 upNullNotify = sb.append("天标").append("上限不能为空").toString();
			  sb.setLength(0);
			 downZeroNotify = sb.append("天标").append("下限不能等于0").toString();
			  sb.setLength(0);
			 upZeroNotify = sb.append("天标").append("上限不能等于0").toString();
			  sb.setLength(0);
			 invaildEqualNotify = sb.append("天标").append("上限不能等于下限").toString();
			  sb.setLength(0);
			 invaildLessNotify = sb.append("天标").append("上限不能小于下限").toString();
			  sb.setLength(0);
			  lessDown= sb.append("天标").append("下限不能低于")
					  .append(DAY_DOWN).append(downUnit.getText()).toString();
			  sb.setLength(0);
			 moreUp = sb.append("天标").append("上限不能高于")
					 .append(DAY_UP).append(upUnit.getText()).toString();
			  sb.setLength(0);
		}else if(APR == modle) {
			 downNullNotify = sb.append("年化利率").append("下限不能为空").toString();
			  sb.setLength(0);
			 upNullNotify = sb.append("年化利率").append("上限不能为空").toString();
			  sb.setLength(0);
			 downZeroNotify = sb.append("年化利率").append("下限不能等于0").toString();
			  sb.setLength(0);
			 upZeroNotify = sb.append("年化利率").append("上限不能等于0").toString();
			  sb.setLength(0);
			 invaildEqualNotify = sb.append("年化利率").append("上限不能等于下限").toString();
			  sb.setLength(0);
			 invaildLessNotify = sb.append("年化利率").append("上限不能小于下限").toString();
			  sb.setLength(0);
			  lessDown= sb.append("年化利率").append("下限不能低于")
					  .append(RATE_DOWN).append(downUnit.getText()).toString();
			  sb.setLength(0);
			 moreUp = sb.append("年化利率").append("上限不能高于")
					 .append(RATE_UP).append(upUnit.getText()).toString();
			  sb.setLength(0);
		}
		
		// Checks run in a fixed order and stop at the first failure: empty lower, empty upper,
		// zero lower, zero upper, below minimum, above maximum, equal bounds, reversed bounds.
		// Only input that passes all of them returns true.
		if (TextUtils.isEmpty(mDown.trim())) {
			Toast.makeText(mFragment.getActivity(), downNullNotify, Toast.LENGTH_LONG).show();
			return false;
		}else if (TextUtils.isEmpty(mUp.trim())) {
			Toast.makeText(mFragment.getActivity(), upNullNotify, Toast.LENGTH_LONG).show();
			return false;
		}else {
			// The length filters cap each value at four digits, so parsing cannot overflow an int.
			int d = Integer.parseInt(mDown);
			int u = Integer.parseInt(mUp);
			
			if(d==0) {
				Toast.makeText(mFragment.getActivity(),downZeroNotify, Toast.LENGTH_LONG).show();
				// A zero lower bound is replaced by the mode's minimum, while a zero upper bound
				// is left as typed.
				periodDown.setText(String.valueOf(down));
				return false;
			}else if(u==0) {
				Toast.makeText(mFragment.getActivity(), upZeroNotify, Toast.LENGTH_LONG).show();
				return false;
			}else if(d<down) {
				Toast.makeText(mFragment.getActivity(), lessDown, Toast.LENGTH_LONG).show();
				periodDown.setText(String.valueOf(down));
				return false;
			}else if(u>up) {
				Toast.makeText(mFragment.getActivity(), moreUp, Toast.LENGTH_LONG).show();
				periodUp.setText(String.valueOf(up));
				return false;
			}else if(d == u) {
				Toast.makeText(mFragment.getActivity(), invaildEqualNotify, Toast.LENGTH_LONG).show();
				// Equal bounds are pulled one apart. With months 99 and 99 the lower becomes 98;
				// with 5 and 5 the upper becomes 6.
				if(d==up) {
					periodDown.setText(String.valueOf(up - 1));
				}else {
					periodUp.setText(String.valueOf(d + 1));
				}
				return false;
			}else if (d>u) {
				Toast.makeText(mFragment.getActivity(), invaildLessNotify, Toast.LENGTH_LONG).show();
				// A reversed pair raises the upper bound to one above the lower if that fits.
				// Otherwise both are pinned to the top of the range, so days 999 and 10 become 998
				// and 999.
				if (d+1<=up) {
					periodUp.setText(String.valueOf(d + 1));
				}else {
					periodDown.setText(String.valueOf(up - 1));
					periodUp.setText(String.valueOf(up));
				}
				return false;
			}
			return true;
		}
	}
	
}
