/*
 * Stand-in for the Xiaomi market update SDK's com.xiaomi.market.sdk.XiaomiUpdateListener.
 */
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    /** updateStatus 0: an update is available, described by updateInfo; 1: no update. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
