/*
 * Hostname check for TLS connections: it compares the requested host with the configured API
 * endpoint, then also requires OkHttp's standard certificate-name check to pass.
 */
package com.velnovo.app.rest;

import com.velnovo.app.Constants;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Accepts only the app server's host name, and only with a certificate issued for it.
 */
public class UnSafeHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {

        String hostUrl = Constants.API.ENDPOINT.replace("https://", "").replace("/", "");
        String[] hostUrls = new String[] {
            hostUrl
        };
        boolean ret = false;
        for (String host : hostUrls) {
            if (host.equalsIgnoreCase(hostname)) {
                ret = true;
            }
        }
        return ret && OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
