/*
 * Builds a selection dialog anchored to the bottom of the screen that lists the given items, hands
 * the caller's click listener to the list, and returns the dialog for the caller to show. The
 * dialog is kept in a public field, so each call replaces the one before. The adapter casts every
 * item to String when it draws a row.
 */
package com.quarafen.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.R;

public class SelectDialog {
    /**还款方式选择对话框*/
    public Dialog repaymentDialog = null;
    /**
     * Inflates the layout and sets the title. The caller's listener is attached directly to the
     * list, so it receives the tapped row's position. The window is then set to full width and
     * content height at the bottom of the screen. The id array is passed as null, so rows show
     * only the labels.
     */
    public Dialog getBankSelectDialog(Context context,AdapterView.OnItemClickListener listener,String title,Object[] data){
        repaymentDialog = new Dialog(context, R.style.pic_choose_dialog_progress);
        RepaymentAdapter adapter;
        View view01 = LayoutInflater.from(context).inflate(R.layout.dialog_bank_select, null);
        ListView repayment_list = (ListView) view01.findViewById(R.id.repayment_list);
        repayment_list.setOnItemClickListener(listener);
        TextView tv_title = (TextView) view01.findViewById(R.id.repayment_dialog_title);
        tv_title.setText(title);
        adapter = new RepaymentAdapter(context,data,null);
        repayment_list.setAdapter(adapter);
        Window window = repaymentDialog.getWindow();
        window.setContentView(view01);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.popup_anim_style);
        repaymentDialog.setCanceledOnTouchOutside(true);
        return repaymentDialog;
    }
    class RepaymentAdapter extends BaseAdapter {
        Context context;
        Object[] rapaymentlist;
        Object[] rapaymentlist_id;
        /**
         * The row count follows the label array, so an id array, when given, needs at least as
         * many entries.
         */
        public RepaymentAdapter(Context context,Object[] rapaymentlist,Object[] rapaymentlist_id) {
            this.context = context;
            this.rapaymentlist = rapaymentlist;
            this.rapaymentlist_id = rapaymentlist_id;
        }

        @Override
        public int getCount() {
            return rapaymentlist.length;
        }

        @Override
        public Object getItem(int position) {
            return rapaymentlist[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so the listener's id argument equals its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated only when no view is offered, and its
            // holder is stored as the tag so later calls skip the view lookups.
            if (null == convertView) {
                holder = new ViewHolder();
                LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflate.inflate(R.layout.dialog_bank_select_listitem, null);

                holder.tv_repayment = (TextView) convertView.findViewById(R.id.tv_repayment);
                holder.tv_repayment_id = (TextView) convertView.findViewById(R.id.tv_repayment_id);
                // The id text stays hidden even when it is filled.
                holder.tv_repayment_id.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (rapaymentlist.length>0) {
                holder.tv_repayment.setText((String)rapaymentlist[position]);
                if(rapaymentlist_id != null) {
					holder.tv_repayment_id.setText((String) rapaymentlist_id[position]);
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_repayment,tv_repayment_id;
    }
}
