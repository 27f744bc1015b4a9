/*
 * Assembles an HTTP client configuration with empty interceptor lists, empty headers, a 35000 ms
 * connection timeout and an SSL socket factory backed by LoggingTrustManager, then registers it
 * with HttpClientManager. getInstance lazily creates one shared instance, and configureSsl must be
 * called for the configuration to exist.
 */
package net.selladex;

import net.http.HttpClientConfiguration;
import net.http.HttpClientManager;
import net.http.Interceptor;

import okhttp3.Headers;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Builds the shared HTTP client configuration and registers it.
 */
public class SslClient implements HttpClientProvider {
    public static SslClient instance;

    /**
     * The outer null test skips locking once the instance exists; the inner test, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static SslClient getInstance() {
        if (instance == null) {
            synchronized (SslClient.class) {
                if (instance == null) {
                    instance = new SslClient();
                }
            }
        }
        return instance;
    }

    final public void configureSsl() {
        final ArrayList<Interceptor> interceptors = new ArrayList<>();
        final Headers.Builder builder = new Headers.Builder();
        final Headers baseHttpClient = builder.build();

        long connectionTimeoutInMs = 35 * 1000;

        final ArrayList<okhttp3.Interceptor> protocols = new ArrayList<>();

        final HttpClientConfiguration.Builder confBuilder = new HttpClientConfiguration.Builder();
        confBuilder.interceptors = interceptors;
        confBuilder.baseClient = baseHttpClient;
        confBuilder.connectionTimeoutInMillis = connectionTimeoutInMs;
        confBuilder.verifySsl = true;
        confBuilder.protocols = protocols;
        try {
            // No key managers are passed, so no client certificate is offered. If getInstance or
            // init throws, the stack trace is printed and sslSocketFactory and hostnameVerifier
            // are not assigned, but the configuration is still registered below.
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[] {
                            new LoggingTrustManager()
                    }, new
                    SecureRandom());

            confBuilder.sslSocketFactory = sslContext.getSocketFactory();

            confBuilder.hostnameVerifier = new AllowAllHostnameVerifier();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (final KeyManagementException e) {
            e.printStackTrace();
        }

        HttpClientManager.getInstance().setConfiguration(new HttpClientConfiguration(confBuilder, null));

    }
}
