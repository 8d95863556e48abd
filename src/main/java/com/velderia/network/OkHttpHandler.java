/*
 * Builds the OkHttp client used for gateway calls: TLS 1.2 only with four GCM cipher suites, the
 * platform's default trusted certificates and the default host name check. timeoutSeconds, which
 * is 30 unless set by the constructor, drives the connect and read timeouts, while writes are
 * fixed at 15 s. okHttpMakeClient reads the timeout when called and returns a new client on each
 * call.
 */
package com.velderia.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.CipherSuite;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * HTTP Library for sending messages to the server.
 */

public class OkHttpHandler {

    public int timeoutSeconds = 30;

    // Checks that the server certificate matches the requested host name.
    public final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public OkHttpHandler() {
    }

    public OkHttpHandler(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public OkHttpClient okHttpMakeClient() {

            // Handshakes fail with servers that offer neither TLS 1.2 nor one of these suites.
            ConnectionSpec spec =
                    new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .cipherSuites(
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384
                            )
                            .build();

            X509TrustManager trustManager;
            SSLSocketFactory sslSocketFactory;
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system default trust store.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // The client builder needs a single X509TrustManager to pair with the socket
                // factory.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                trustManager = (X509TrustManager) trustManagers[0];

                // This context is fixed to TLSv1.2 to match the connection spec above.
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();

            } catch (GeneralSecurityException e) {
                // Missing algorithms surface as an unchecked exception when the client is built.
                throw new RuntimeException(e);
            }

            // The interceptor runs twice per request: once around the whole call, and once for
            // each network exchange, including redirects.
            return new OkHttpClient.Builder()
                    .addInterceptor(new LoggingInterceptor())
                    .addNetworkInterceptor(new LoggingInterceptor())
                    .connectionSpecs(Collections.singletonList(spec))
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .hostnameVerifier(hostnameVerifier)
                    .build();
    }
}
