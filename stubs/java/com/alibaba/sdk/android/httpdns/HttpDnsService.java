/*
 * Stand-in for Alibaba Cloud HttpDNS's com.alibaba.sdk.android.httpdns.HttpDnsService. No HttpDNS
 * server is asked: getIpByHostAsync answers null (no address resolved yet), so the app keeps the
 * host name and the system resolver is used.
 */
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

import java.util.ArrayList;

public class HttpDnsService {

    HttpDnsService() {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        Log.d("HttpDns", "pre-resolve " + hosts + ": left to the system resolver");
    }

    public String getIpByHostAsync(String host) {
        return null;
    }
}
