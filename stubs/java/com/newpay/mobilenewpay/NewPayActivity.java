/*
 * Stand-in for the NewPay mobile payment SDK's com.newpay.mobilenewpay.NewPayActivity, started with
 * the order as the Serializable map extra "AuthInfo". Payment is a service not rebuilt here: the
 * screen pays nothing and closes at once with RESULT_CANCELED (unpaid).
 */
package com.newpay.mobilenewpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public class NewPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable authInfo = getIntent().getSerializableExtra("AuthInfo");
        Log.d("NewPayActivity", "not paid: " + authInfo);
        setResult(RESULT_CANCELED);
        finish();
    }
}
