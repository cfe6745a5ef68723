/*
 * Shows a dialog holding a BaseWebView that loads a given URL, with an exit icon that dismisses
 * it.
 */
package com.quarafen.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quarafen.R;
import com.quarafen.view.BaseWebView;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class UserRegisterProtocalDialog extends Dialog implements View.OnClickListener {
    
    private ImageView register_iv_exit;
    private BaseWebView webView;
    Context context;
    private String url;
    
    // This form applies R.style.dialog_style in place of the theme argument and sets no url; only
    // the three-argument form gives the page an address.
    public UserRegisterProtocalDialog(Context context, int theme) {
        super(context,R.style.dialog_style);
    }
    
    public UserRegisterProtocalDialog(Context context, int theme,String url) {
        super(context,theme);
        this.url = url;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register_protocal);
        register_iv_exit = (ImageView)findViewById(R.id.register_iv_exit);
        register_iv_exit.setOnClickListener(this);
        webView = (BaseWebView)findViewById(R.id.register_web_view);
        // The page loads in onCreate, which runs on the first show.
        webView.loadUrl(url);
    }
    
    @Override
    public void show() {
        super.show();
    }
    
    @Override
    public void onClick(View paramView) {
        // Only the exit icon is wired to this listener, and tapping it dismisses the dialog.
        if(paramView.getId()==R.id.register_iv_exit){
            dismiss();  
        }
    }

}
