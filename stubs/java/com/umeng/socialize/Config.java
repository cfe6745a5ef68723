/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.Config: the waiting dialog the app hands
 * to the SDK (kept, never shown, since no platform is reached).
 */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
