/*
 * Builds TLS settings from the platform's default certificate authorities. A TrustManagerFactory
 * initialised with no KeyStore yields the system trust managers; the first one is used both as the
 * X509 trust manager and in a TLS SSLContext. Any security exception becomes an
 * IllegalStateException, so construction fails and never leaves the fields unset.
 */
package com.velnovo.app.rest;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust the app's HTTPS clients use: the platform's certificate authorities, handed to
 * OkHttp as a socket factory and its trust manager.
 */
public class CustomTrust {
    public final SSLSocketFactory sslSocketFactory;
    public final X509TrustManager trustManager;

    public CustomTrust(Context context) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the platform's default trust store.
            factory.init((KeyStore) null);
            // The first trust manager is taken and cast to X509TrustManager.
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Both final fields are either assigned or the constructor throws.
            throw new IllegalStateException(e);
        }
    }
}
