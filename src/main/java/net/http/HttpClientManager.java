/*
 * Keeps one lazily built OkHttpClient for the app, made from the HttpClientConfiguration last
 * registered. Setting a configuration discards the current client, and the next getClient call
 * rebuilds it; both methods lock on the manager, so a rebuild and a read never interleave.
 * Requests pass first through a header-filling interceptor, then the configured application
 * interceptors, then the network ones.
 */
package net.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the registered HttpClientConfiguration and the OkHttpClient built from it.
 */
public class HttpClientManager {
    private static HttpClientManager instance;

    private HttpClientConfiguration configuration;
    private OkHttpClient client;

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /**
     * Replaces the configuration; the next getClient call builds a client from it.
     */
    public synchronized void setConfiguration(HttpClientConfiguration configuration) {
        this.configuration = configuration;
        // Callers that already hold a client keep using it; only later getClient calls see the new
        // settings.
        this.client = null;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = build(configuration);
        }
        return client;
    }

    private static OkHttpClient build(HttpClientConfiguration conf) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (conf == null) {
            // With no configuration registered, the client has OkHttp's defaults.
            return builder.build();
        }
        // Zero or a negative value leaves OkHttp's default connect timeout.
        if (conf.connectionTimeoutInMillis > 0) {
            builder.connectTimeout(conf.connectionTimeoutInMillis, TimeUnit.MILLISECONDS);
        }
        final Headers baseHeaders = conf.baseClient;
        if (baseHeaders != null && baseHeaders.size() > 0) {
            // Added before the configured interceptors, so those already see the base headers.
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder withHeaders = request.newBuilder();
                for (String name : baseHeaders.names()) {
                    // A header the request sets itself wins: with a base of "Accept: a", a request
                    // carrying "Accept: b" keeps b, while one without Accept gets a.
                    if (request.header(name) == null) {
                        withHeaders.header(name, baseHeaders.get(name));
                    }
                }
                return chain.proceed(withHeaders.build());
            });
        }
        // These lists are never null, as HttpClientConfiguration puts an empty list in place of a
        // missing one.
        for (Interceptor interceptor : conf.interceptors) {
            builder.addInterceptor(interceptor);
        }
        for (okhttp3.Interceptor interceptor : conf.protocols) {
            builder.addNetworkInterceptor(interceptor);
        }
        if (conf.sslSocketFactory != null) {
            // This sslSocketFactory overload takes a trust manager too, so the platform default
            // fills in when the configuration gives none.
            X509TrustManager trustManager = conf.trustManager != null ? conf.trustManager : platformTrustManager();
            builder.sslSocketFactory(conf.sslSocketFactory, trustManager);
        }
        if (conf.hostnameVerifier != null) {
            builder.hostnameVerifier(conf.hostnameVerifier);
        }
        return builder.build();
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager the default factory returns is used; having none is an
            // error, as is a failure to set the factory up.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }
}
