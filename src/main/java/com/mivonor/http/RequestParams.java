/*
 * Collects form fields, turns them into a URL-encoded body and computes an MD5 hex digest for
 * signing text.
 */
package com.mivonor.http;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class RequestParams {
    /**
     * A TreeMap keeps keys sorted, so the body lists fields alphabetically whatever order they
     * were added in. A repeated key keeps its last value.
     */
    private final Map<String, String> params = new TreeMap<>();

    public void addBodyParameter(String key, String value) {
        // A null becomes an empty string, so the encoder never receives a null value.
        params.put(key, value == null ? "" : value);
    }

    public String getStringParameter() throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // For fields b = "x y" and a = "1" the result is a=1&b=x+y. Keys come out sorted,
            // URLEncoder writes spaces as plus signs, and an ampersand goes before every pair but
            // the first.
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public static String getSign(String text) throws Exception {
        // The %032x format pads to 32 hex digits. BigInteger drops leading zero bits, so a digest
        // starting with a zero byte would otherwise come out shorter.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
