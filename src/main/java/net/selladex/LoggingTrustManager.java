/*
 * Trusts certificates exactly as the platform's default X509 trust manager does, writing one debug
 * log line first for each client or server check. The delegate is looked up once per instance,
 * when the field initializer runs.
 */
package net.selladex;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Logs each check and leaves the decision to the platform's default trust manager.
 */
public final class LoggingTrustManager implements X509TrustManager {
    private final X509TrustManager delegate = defaultTrustManager();

    /**
     * A null KeyStore makes the factory load the system's default trusted certificates, and the
     * first X509TrustManager it returns is used. Algorithm or key store errors, or a factory with
     * no X509 manager, become IllegalStateException, so construction fails and delegate is never
     * null.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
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

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Reading chain[0] for the log means an empty chain throws ArrayIndexOutOfBoundsException
        // before the delegate is asked.
        Log.d("AliYunLog","X509TrustManager checkClientTrusted"+"chain"+chain[0]+"authType"+authType);
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

        Log.d("AliYunLog","X509TrustManager checkServerTrusted"+"chain"+chain[0]+"authType"+authType);
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

}
