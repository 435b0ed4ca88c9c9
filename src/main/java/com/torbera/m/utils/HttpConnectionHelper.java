/*
 * Holds one process-wide OkHttpClient, built when the class loads, that runs requests
 * asynchronously with fixed timeouts. TLS uses custom X509 trust managers that check the leaf
 * certificate's validity dates and then defer to the platform's default trust manager. Hostnames
 * are checked with HttpsURLConnection's default verifier. requestHttp is the single entry point
 * and depends on the constructor having built the client.
 */
package com.torbera.m.utils;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpConnectionHelper {
    private OkHttpClient client;

    /**
     * Created eagerly at class initialization, so the constructor runs once, on the thread that
     * first uses the class.
     */
    private static HttpConnectionHelper instance = new HttpConnectionHelper();

    public static HttpConnectionHelper getInstance() {
        return instance;
    }

    private HttpConnectionHelper() {
        // Looked up once and captured by both trust managers; if it is null, checkServerTrusted
        // throws a NullPointerException that the catch turns into CertificateException, so every
        // server is rejected.
        final X509TrustManager systemTrustManager = getSystemTrustManager();

        // Checks the certificate dates and the system trust store
        final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

            @Override
            public void checkClientTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
                // Client certificates are only logged, never rejected.
                System.out.println("log: authType: " + authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    // chain[0] is the server's leaf certificate; checkValidity throws if the
                    // current time lies outside its validity period. An empty chain throws here
                    // too and ends up as a CertificateException.
                    chain[0].checkValidity();
                    systemTrustManager.checkServerTrusted(chain, authType);
                } catch (Exception e) {
                    // Every failure becomes this one message, and the original exception is not
                    // attached as its cause.
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};

        // Same checks as the manager above; OkHttp takes it alongside the socket factory and uses
        // it to build certificate chains, while the handshake itself uses the SSLContext's
        // manager.
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                System.out.println("log: authType: " + authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    chain[0].checkValidity();
                    systemTrustManager.checkServerTrusted(chain, authType);
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }
        };

        // If getInstance or init fails, sslContext stays null, getSocketFactory below throws, the
        // catch leaves client null, and requestHttp then fails on the null client.
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        try {
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };

            // Connect may take up to 1 minute, each read 30 seconds and each write 15 seconds.
            this.client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .hostnameVerifier(hostnameVerifier)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("debug", "this.client : " + this.client);
    }

    /**
     * Initializing with a null KeyStore loads the platform's default CA store; returns the first
     * X509TrustManager found, or null if there is none or the lookup fails.
     */
    private static X509TrustManager getSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * enqueue returns at once, and OkHttp runs the callback on its own dispatcher thread, not the
     * Android main thread, so UI work must be posted back.
     */
    public void requestHttp(Request request, Callback callback) {
        // Calls will work in an asynchronous mode.
        client.newCall(request).enqueue(callback);
    }
}
