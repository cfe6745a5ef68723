/*
 * Shows the detail screen for one bond state. onCreate reads an integer status from the launching
 * intent. When that status is positive, includeLayout inflates the layout for it into
 * bondIntroduce_Layout and puts the matching entry of titles in the action bar.
 */
package com.quarafen.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;
import com.quarafen.utils.Public;

import java.util.HashMap;

/**
 * Bond详情包括：转出，转入，转让中，可转出
 */
public class BondDetailsActivity extends BasicActivity {

    LayoutInflater Inflater;
    LinearLayout bondIntroduce_Layout;
    TextView titleName;
    /**
     * Stays 0 when the extra is missing, since Bundle.getInt returns 0 for an absent key, and then
     * no detail layout is added.
     */
    int Bond_Status=0;
    String actionbarTitle;
    /**
     * Order matters: includeLayout maps statuses 1 to 4 onto indexes 0 to 3.
     */
    String[] titles={"已转出","已转入","可转出","转让中"};
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_bond_details);
        Inflater=LayoutInflater.from(this);
        bondIntroduce_Layout= (LinearLayout) findViewById(R.id.bondIntroduce_Layout);
        initViewTitle();
        Bond_Status=getIntent().getExtras().getInt(Public.Bond_Status);
        if(Bond_Status>0){
            includeLayout(Bond_Status);
        }
    }
    private void initViewTitle() {
        titleName = (TextView) findViewById(R.id.actionbar_tv_name);
        titleName.setVisibility(View.VISIBLE);
        // Left blank until includeLayout replaces it with the title for the status.
        titleName.setText("");

        Button titleLeft = (Button) findViewById(R.id.actionbar_btn_left);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setBackgroundResource(R.drawable.title_back);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
    }
    private void getDataList(HashMap<String, Object> paramList) {

    }
    /**
     * Each status from 1 to 4 selects its own layout and titles entry. The inflated view is
     * appended to bondIntroduce_Layout, so calling this twice stacks two detail views.
     */
    public void includeLayout(int Bond_Status){
        View layout=null;
        switch (Bond_Status){
            case 1:
                layout=Inflater.inflate(R.layout.layout_activity_bonddetails_rollout,null);
                actionbarTitle=titles[0];
                break;
            case 2:
                layout=Inflater.inflate(R.layout.layout_activity_bonddetails_into,null);
                actionbarTitle=titles[1];
                break;
            case 3:
                layout=Inflater.inflate(R.layout.layout_activity_bonddetails_canrollout,null);
                actionbarTitle=titles[2];
                break;
            case 4:
                layout=Inflater.inflate(R.layout.layout_activity_bonddetails_transferfor,null);
                actionbarTitle=titles[3];
                break;
        }
                titleName.setText(actionbarTitle);
                bondIntroduce_Layout.addView(layout);
    }
}
