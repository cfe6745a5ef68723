/*
 * Stand-in for the Xiaomi market update SDK's com.xiaomi.market.sdk.UpdateResponse: what an
 * available update says (its change log and download path).
 */
package com.xiaomi.market.sdk;

public class UpdateResponse {
    public String updateLog;
    public String path;
}
