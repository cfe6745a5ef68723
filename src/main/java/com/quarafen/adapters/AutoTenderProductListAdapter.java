/*
 * Binds the product types from an auto-tender setting object to checkable rows, and writes each
 * row's on/off choice back into that product's enable flag as "1" or "0". The types list is taken
 * from the setting object once, in the constructor, and it is the list the toggles change. getView
 * inflates a fresh row every time and gets a holder for it. It fills the row in initView and only
 * then attaches listeners in initViewAction.
 */
package com.quarafen.adapters;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.AutoTenderProductType;
import com.quarafen.model.AutoTenderUserSettingInfo;

import java.util.List;

import org.xutils.x;

/**
 * 自动投标界面的产品列表
 */
public class AutoTenderProductListAdapter extends BaseAdapter {
    private Activity mActivity;
    private AutoTenderUserSettingInfo info;

    private List<AutoTenderProductType> types;

    public AutoTenderProductListAdapter(Activity activity, AutoTenderUserSettingInfo settingInfo) {
        mActivity = activity;
        info = settingInfo;
        types = settingInfo.getTypes();
    }

    @Override
    public int getCount() {
        return (types.isEmpty() || (types.size() == 0)) ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Asks the views above the list not to intercept touch events, so the list keeps the
        // gestures it receives instead of an enclosing view taking them over.
        parent.getParent().requestDisallowInterceptTouchEvent(true);
        // The recycled convertView is ignored and each call inflates a new row, so getViewHolder
        // never finds a tag and always builds a new holder.
        convertView = View.inflate(mActivity, R.layout.item_auto_tender_product, null);
        ViewHolder holder = getViewHolder(convertView);
        initView(convertView, holder, position);
        initViewAction(convertView, holder, position);
        return convertView;
    }

    /**
     * 给list的每一段显示赋值
     *
     * @param convertView
     * @param holder
     * @param position
     */
    private void initView(View convertView, ViewHolder holder, final int position) {
        x.image().bind(holder.image, types.get(position).getPicUrl());
        holder.name.setText(types.get(position).getName());
        String borrowTimeType = types.get(position).getBorrowTimeType();

        // The initial check state is set here, before initViewAction adds the change listener, so
        // binding the row fires no listener.
        holder.isChecked.setChecked(("1".equals(types.get(position).getEnable())) ? true : false);
        String month;
        // Any borrowTimeType containing "0" is shown in months; anything else is shown in days.
        if (borrowTimeType.contains("0")) {
            month = "个月";
        } else {
            month = "天";
        }
        String investPeriod = new StringBuilder(types.get(position).getLowestPeriod() + "")
                .append("~")
                .append(types.get(position).getMostPeriod()).toString();
        String investPeriodContent = "投资期限:" + investPeriod + month;
        SpannableStringBuilder builder = new SpannableStringBuilder(investPeriodContent);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.auto_tender_invest_period));
        // Colours only the period range. With lowest 1 and most 12 the text is "投资期限:1~12个月"; the
        // prefix is 5 chars long, so the span covers indices 5 to 9, which is "1~12".
        builder.setSpan(redSpan, "投资期限:".length(), "投资期限:".length() + investPeriod.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.date.setText(builder);
        holder.rate.setText("年化收益:" + types.get(position).getLowestApr() + "~" + types.get(position).getMostApr() + "%"
        );
        holder.money.setText("起投金额:" + types.get(position).getLowestAccount() + "元");
    }

    /**
     * 给view添加事件
     *
     * @param view
     * @param holder
     * @param position
     */
    private void initViewAction(View view, final ViewHolder holder, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row flips the box. The flip also fires the change
                // listener below, which stores the same value, so both paths leave enable in step
                // with the box.
                holder.isChecked.setChecked(!(holder.isChecked.isChecked()));
                types.get(position).setEnable(holder.isChecked.isChecked() ? "1" : "0");
            }
        });
        holder.isChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                types.get(position).setEnable(isChecked ? "1" : "0");
            }
        });
    }


    /**
     * 得到viewholder
     */
    private ViewHolder getViewHolder(View view) {
        // Reuses a holder already stored as the view's tag, or else builds one and stores it.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    class ViewHolder {
        private TextView name;
        private TextView date;
        private TextView rate;
        private TextView money;
        private ImageView image;
        private CheckBox isChecked;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_product);
            name = (TextView) view.findViewById(R.id.tv_product_name);
            date = (TextView) view.findViewById(R.id.tv_product_date);
            rate = (TextView) view.findViewById(R.id.tv_product_rate);
            money = (TextView) view.findViewById(R.id.tv_product_money);
            isChecked = (CheckBox) view.findViewById(R.id.iv_isChecked);
        }
    }
}
