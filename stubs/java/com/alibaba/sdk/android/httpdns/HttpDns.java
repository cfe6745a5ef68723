/*
 * Stand-in for Alibaba Cloud HttpDNS's com.alibaba.sdk.android.httpdns.HttpDns: hands out the one
 * HttpDnsService of the process.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
