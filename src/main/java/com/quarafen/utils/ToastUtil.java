/*
 * Builds a short toast, centred on screen, whose view is a dark box with an icon above white text.
 * The two public methods differ only in the icon. Every call builds the toast, but only an action
 * equal to "show" displays it; any other action, including null, builds it and drops it.
 */
package com.quarafen.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.R;

/**
 * 带图标的居中提示
 */
public class ToastUtil {

    /** 成功提示；action 为 "show" 时显示 */
    public static void RightImageToast(Context context, String msg, String action) {
        imageToast(context, R.drawable.toast_right, msg, action);
    }

    /** 警告提示；action 为 "show" 时显示 */
    public static void WarnImageToast(Context context, String msg, String action) {
        imageToast(context, R.drawable.toast_warn, msg, action);
    }

    /**
     * The layout is built in code, so the padding values are raw pixels, not dp.
     */
    private static void imageToast(Context context, int icon, String msg, String action) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 30, 40, 30);
        layout.setBackgroundColor(0xCC000000);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        layout.addView(image);
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(msg);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        if ("show".equals(action)) {
            toast.show();
        }
    }
}
