/*
 * Offers a choice between logging in and registering after a third-party sign-in. It passes the
 * openInfo extra it received on to whichever screen is chosen, then closes itself.
 */
package com.quarafen.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarafen.R;
import com.quarafen.base.BasicActivity;

/**
 * 第三方登录
 */

public class ThirtyParty_Activity extends BasicActivity {

    private Button thirty_party_login;
    private Button thirty_party_register;
    String openInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_thirtyparty);
        // openInfo is passed on as read; if the extra was absent it is null.
        openInfo = getIntent().getStringExtra("openInfo");
        initView();
    }

    private void initView() {

        thirty_party_login = (Button) findViewById(R.id.thirty_party_login);
        thirty_party_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirtyParty_Activity.this,UserLogin_Activity.class);
                intent.putExtra("openInfo", openInfo);
                startActivity(intent);
                // Finishing here means that going back from the login or register screen does not
                // return to this chooser.
                finish();
            }
        });

        thirty_party_register = (Button) findViewById(R.id.thirty_party_register);
        thirty_party_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirtyParty_Activity.this,Register_Activity.class);
                intent.putExtra("openInfo", openInfo);
                startActivity(intent);
                finish();
            }
        });

    }
}
