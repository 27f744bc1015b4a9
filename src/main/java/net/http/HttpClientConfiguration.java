package net.http;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;

/**
 * The settings HttpClientManager builds its OkHttpClient from. The trust manager may be null; the
 * platform's default one is then used with the socket factory.
 */
public class HttpClientConfiguration {
    public final List<Interceptor> interceptors;
    /** Headers sent with every request that does not set them itself. */
    public final Headers baseClient;
    public final long connectionTimeoutInMillis;
    public final boolean verifySsl;
    /** Network interceptors, run for each network request. */
    public final List<okhttp3.Interceptor> protocols;
    public final SSLSocketFactory sslSocketFactory;
    public final HostnameVerifier hostnameVerifier;
    public final X509TrustManager trustManager;

    public HttpClientConfiguration(Builder builder, X509TrustManager trustManager) {
        this.interceptors = builder.interceptors != null ? builder.interceptors : new ArrayList<Interceptor>();
        this.baseClient = builder.baseClient;
        this.connectionTimeoutInMillis = builder.connectionTimeoutInMillis;
        this.verifySsl = builder.verifySsl;
        this.protocols = builder.protocols != null ? builder.protocols : new ArrayList<okhttp3.Interceptor>();
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.trustManager = trustManager;
    }

    public static class Builder {
        public List<Interceptor> interceptors;
        public Headers baseClient;
        public long connectionTimeoutInMillis;
        public boolean verifySsl;
        public List<okhttp3.Interceptor> protocols;
        public SSLSocketFactory sslSocketFactory;
        public HostnameVerifier hostnameVerifier;
    }
}
