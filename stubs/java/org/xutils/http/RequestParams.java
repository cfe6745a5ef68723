/*
 * Stand-in for xUtils3's org.xutils.http.RequestParams: the address, the parameters in the order
 * added (a form body for POST, a query string for GET), headers and the file a download is
 * saved to.
 */
package org.xutils.http;

import org.xutils.common.util.KeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private final List<KeyValue> params = new ArrayList<KeyValue>();
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        params.add(new KeyValue(name, value));
    }

    public void addParameter(String name, Object value) {
        params.add(new KeyValue(name, value));
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public List<KeyValue> getStringParams() {
        return new ArrayList<KeyValue>(params);
    }

    /** Downloads are always fetched whole; there is no partial file to resume from. */
    public void setAutoResume(boolean autoResume) {
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** The parameters as application/x-www-form-urlencoded UTF-8; those without a value are left out. */
    String encodeParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (KeyValue kv : params) {
                if (kv.value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(kv.key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(kv.getValueStr(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
