/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage: one delivered message.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    String content;
    String title;
    String description;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
