/*
 * An X509TrustManager that passes every client check, server check and accepted-issuers query to
 * the platform's default X509 trust manager. That manager is found once, when the object is built,
 * and the owner is only held.
 */
package app.Lordelix.MobiMail.exchange;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final EwsRequestBuilder owner;
    private final X509TrustManager platformManager;
    TrustAllManager(final EwsRequestBuilder builder) {
        super();
        owner = builder;
        platformManager = platformTrustManager();
    }

    /**
     * Takes the first X509TrustManager from the default-algorithm factory. Initialising the
     * factory with a null KeyStore makes it use the system's default trust store.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // A failure to get or set up the factory comes out of the constructor as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platformManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted( final X509Certificate[] chain, final String authType) throws CertificateException {
        // A chain the platform rejects throws CertificateException here, and the connection fails.
        platformManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platformManager.getAcceptedIssuers();
    }
}
