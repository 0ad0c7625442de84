/*
 * Builds an HTTPS socket factory whose TLS context checks server certificates against two sources:
 * the key store passed in, then the platform's default trust store. MultiTrustManager gathers the
 * X509 trust managers of each store and accepts a chain as soon as one of them accepts it. Host
 * names are still checked with the browser-compatible verifier.
 */
package com.wu.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS socket factory that trusts a server whose certificate chain is trusted either by the
 * given key store (the app's own certificates) or by the system's default trust store.
 */
public class MultiKeystoreSSLSocketFactory extends SSLSocketFactory {

    public MultiKeystoreSSLSocketFactory(KeyStore keyStore) throws GeneralSecurityException {
        // The context is built in a static helper because it must exist before the superclass
        // constructor runs.
        super(createContext(keyStore), BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    private static SSLContext createContext(KeyStore keyStore) throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        // The given key store comes first and null second, so the app's certificates are tried
        // before the default store.
        context.init(null, new TrustManager[] { new MultiTrustManager(keyStore, null) }, null);
        return context;
    }

    /**
     * Accepts a chain when any of its trust managers accepts it.
     */
    private static class MultiTrustManager implements X509TrustManager {
        /**
         * Filled in key store order, which is the order in which check tries them.
         */
        private final List<X509TrustManager> managers = new ArrayList<X509TrustManager>();

        MultiTrustManager(KeyStore... keyStores) throws GeneralSecurityException {
            for (KeyStore keyStore : keyStores) {
                // a null key store stands for the system's default trust store
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        managers.add((X509TrustManager) manager);
                    }
                }
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            check(chain, authType, false);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            check(chain, authType, true);
        }

        /**
         * Returns on the first manager that accepts the chain; if all reject it, the last
         * manager's exception is thrown, and with no managers the "No trust manager" exception is
         * thrown.
         */
        private void check(X509Certificate[] chain, String authType, boolean server) throws CertificateException {
            CertificateException last = new CertificateException("No trust manager");
            for (X509TrustManager manager : managers) {
                try {
                    if (server) {
                        manager.checkServerTrusted(chain, authType);
                    } else {
                        manager.checkClientTrusted(chain, authType);
                    }
                    return;
                } catch (CertificateException e) {
                    last = e;
                }
            }
            throw last;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Union of the issuers of every manager, duplicates kept.
            List<X509Certificate> issuers = new ArrayList<X509Certificate>();
            for (X509TrustManager manager : managers) {
                for (X509Certificate issuer : manager.getAcceptedIssuers()) {
                    issuers.add(issuer);
                }
            }
            return issuers.toArray(new X509Certificate[issuers.size()]);
        }
    }
}
