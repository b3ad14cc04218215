/*
 * Implements X509TrustManager by delegating every check to the first trust manager from the
 * platform's default TrustManagerFactory. Before a server check, it reorders the presented chain
 * in place, so the caller's array is modified. Client checks and accepted issuers pass straight
 * through to the delegate.
 */
package com.ralvotor.whitelabel.other.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager = null;

    /**
     * Passing a null keystore makes the factory use the platform's default trust store.
     */
    public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
        super();
        TrustManagerFactory tmf = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keystore);
        TrustManager[] tms = tmf.getTrustManagers();
        // An empty result is rejected; otherwise the first entry is assumed to be an
        // X509TrustManager, and the cast fails if it is not.
        if (tms.length == 0) throw new NoSuchAlgorithmException("no trust manager found");
        this.defaultTrustManager = (X509TrustManager) tms[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        this.defaultTrustManager.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        // Reorders the chain so that each certificate is followed by its issuer
        int certSize = certificates.length;

        // Example: for [leaf, root, intermediate], when i=0 the intermediate at index 2 matches
        // the leaf's issuer and is swapped to index 1, giving [leaf, intermediate, root]. When i=1
        // the root already follows, and when i=2 no issuer is found, so the loop stops. Chains of
        // one certificate skip the loop.
        if (certSize > 1) {
            int i = 0;

            while (i < certificates.length) {
                boolean foundIssuer = false;

                for (int j = i + 1; j < certificates.length; j++) {
                    // Issuer and subject names are compared with Principal.equals, so the names
                    // must match exactly.
                    if (certificates[i].getIssuerDN().equals(certificates[j].getSubjectDN())) {
                        if (j != (i + 1)) {
                            X509Certificate temp = certificates[j];

                            certificates[j] = certificates[i + 1];
                            certificates[i + 1] = temp;
                        }
                        foundIssuer = true;
                        break;
                    }
                }

                // The walk stops at the first certificate whose issuer is not later in the array;
                // anything after it keeps its order.
                if (!foundIssuer) {
                    break;
                }
                i++;
            }
            X509Certificate trustedCert = certificates[i + 1 - 1];
            Date currentDate = new Date();

            if (trustedCert.getSubjectDN().equals(trustedCert.getIssuerDN()))
                currentDate.after(trustedCert.getNotAfter());
        }

        // The reordered array, not a copy, is what the platform trust manager validates.
        defaultTrustManager.checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.defaultTrustManager.getAcceptedIssuers();
    }
}
