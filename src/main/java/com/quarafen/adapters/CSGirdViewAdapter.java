/*
 * Shows customer-service entries in a grid. Each cell has a picture loaded from the entry's path
 * via xUtils, its number as text and a checkbox. Cells are reused: a layout is inflated only when
 * no recycled view arrives, and getViewHolder keeps the looked-up views in the tag. The checkbox
 * only mirrors the entry's isChecked value; the adapter does not change it.
 */
package com.quarafen.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.model.CSInfo;

import java.util.ArrayList;

import org.xutils.x;

/**
 * 网络客服列表适配器;
 */

public class CSGirdViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CSInfo> csList;

    /**
     * Returns the backing list itself, so changes callers make show up after the grid is
     * refreshed.
     */
    public final ArrayList<CSInfo> getCsList() {
        return csList;
    }

    public CSGirdViewAdapter(Context context, ArrayList<CSInfo> csList) {
        this.context = context;
        this.csList = csList;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return csList != null ? csList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview_cslist, null);
        }
        ViewHolder holder = getViewHolder(convertView);
        CSInfo csInfo = csList.get(position);
        x.image().bind(holder.csPic, csInfo.getPath());
        holder.csName.setText(csInfo.getNo());
        // Setting the state on every bind overwrites whatever a recycled cell showed for its
        // previous entry.
        holder.check.setChecked(csInfo.isChecked());
        return convertView;
    }

    public ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    public class ViewHolder {
        private TextView csName;
        private ImageView csPic;
        private CheckBox check;

        public ViewHolder(View convertView) {
            csPic = (ImageView) convertView.findViewById(R.id.iv_cs_image);
            check = (CheckBox) convertView.findViewById(R.id.cb_cs_check);
            csName = (TextView) convertView.findViewById(R.id.tv_cs_name);
        }
    }
}
