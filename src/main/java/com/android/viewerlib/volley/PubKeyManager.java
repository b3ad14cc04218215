/*
 * Accepts a server chain only if the platform's default trust managers accept it and the leaf
 * certificate's public key matches one of three stored keys. The leaf key is turned into a
 * lowercase hex string of its encoded form and compared, ignoring case, with the stored domain,
 * API and mobi keys. On a mismatch, a fresh key set is downloaded. If one of its three keys
 * matches, that key replaces the stored one and the chain is accepted; otherwise
 * Helper.showUpdatePopUp is set and the check throws. Client checks do nothing, and no accepted
 * issuers are reported.
 */
package com.android.viewerlib.volley;

import android.content.Context;

import com.android.viewerlib.Viewerlib;
import com.android.viewerlib.coredownloader.DownloadLoader;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.SharedPrefManager;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

// Trust manager that pins server public keys on top of the system checks
public final class PubKeyManager implements X509TrustManager {
    private final SharedPrefManager sharedPrefManager;
    /**
     * Used by getApiPublicKey and getMobiPublicKey, which each create a new SharedPrefManager
     * instead of reusing the field.
     */
    private Context context;

    public PubKeyManager(Context context) {
        this.context = context;
        sharedPrefManager = new SharedPrefManager(context);
    }

    // stored API domain key, or null if not set
    private String getApiPublicKey() {
        String ralvotorApiKey = new SharedPrefManager(context).getStringKey("ralvotor.api.public.key.pref");
        if (ralvotorApiKey == null || ralvotorApiKey.isEmpty()) {
            return null;
        }

        return ralvotorApiKey;
    }

    // stored main domain key, or empty string if not set
    private String getDomainPublicKey() {
        String ralvotorKey = sharedPrefManager.getStringKey("ralvotor.public.key.pref");
        if (ralvotorKey == null || ralvotorKey.isEmpty()) {
            return "";
        }

        return ralvotorKey;
    }

    // stored mobi domain key, or null if not set
    private String getMobiPublicKey() {
        String ralvotorMobiKey = new SharedPrefManager(context).getStringKey("ralvotor.mobi.public.key.pref");
        if (ralvotorMobiKey == null || ralvotorMobiKey.isEmpty()) {
            return null;
        }
        return ralvotorMobiKey;
    }

    /**
     * equalsIgnoreCase(null) is false, so an unset API or mobi key never matches. The unset domain
     * key is returned as "", which matches only an empty signature. Any exception here counts as
     * no match and leads to the download path.
     */
    private boolean isKnownKey(String signature) {
        try {
            String ralvotorApiKey = getApiPublicKey();
            RWViewerLog.d("public_key pininig >> ", "ralvotor_api_key >>" + ralvotorApiKey);
            String ralvotorKey = getDomainPublicKey();
            RWViewerLog.d("public_key pininig >> ", "ralvotor_key >>" + ralvotorKey);
            String ralvotorMobiKey = getMobiPublicKey();
            return signature.equalsIgnoreCase(ralvotorKey) || signature.equalsIgnoreCase(ralvotorApiKey) || signature.equalsIgnoreCase(ralvotorMobiKey);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // do nothing
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            // A null chain throws IllegalArgumentException without setting showUpdatePopUp, unlike
            // the empty-chain case below.
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            Helper.showUpdatePopUp = true;
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        try {
            // Initialising with a null KeyStore loads the platform default CA store. Every
            // returned manager must accept the chain, and any failure, including a failed cast,
            // becomes a CertificateException with the popup flag set.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            Helper.showUpdatePopUp = true;
            RWViewerLog.d("public_key pininig ", "CertificateException");
            throw new CertificateException("" + e);
        }

        // Hex string of the encoded public key
        RSAPublicKey publicKey = (RSAPublicKey) chain[0].getPublicKey();
        // Signum 1 keeps the value positive, so a set high bit gives no minus sign. toString(16)
        // drops leading zeros and uses lowercase; for example, bytes 0x0A 0xFF give "aff".
        String encoded = new BigInteger(1 /* positive */, publicKey.getEncoded()).toString(16);
        RWViewerLog.d("public_key pininig encoded>> ", encoded);

        // Pinning is checked only after system validation has passed.
        if (!isKnownKey(encoded)) {
            RWViewerLog.d("public_key pininig >> ", " not matched >> loading from server");
            String response = DownloadLoader.getJSONFromURLV2("https://cache.example/apps/lifecycle/rwpk.json");
            try {

                RWViewerLog.d("public_key pininig >> ", " in try >>" + response);

                // A missing download response is treated as untrusted.
                if (response == null) {
                    Helper.showUpdatePopUp = true;
                    throw new CertificateException("Not trusted");
                }

                // getString throws JSONException if any of the three fields is absent, and that
                // path ends in rejection below.
                JSONObject obj = new JSONObject(response);
                String domainKey = obj.getString("readhwere_key");
                String apiDomainKey = obj.getString("readhwere_api_key");
                String mobiKey = obj.getString("ralvotor_mobi_key");
                // Checked in domain, API, mobi order and the first match wins. Only the matching
                // preference is removed and re-saved through Viewerlib; the other two stay as they
                // were.
                if (encoded.equalsIgnoreCase(domainKey)) {

                    // remove old key
                    sharedPrefManager.removeKey("ralvotor.public.key.pref");
                    // set new key
                    Viewerlib.saveRalvotorDomainKey(domainKey);
                    return;
                } else if (encoded.equalsIgnoreCase(apiDomainKey)) {

                    // remove old key
                    sharedPrefManager.removeKey("ralvotor.api.public.key.pref");
                    // set new key
                    Viewerlib.saveRalvotorApiDomainKey(apiDomainKey);
                    return;
                } else if (encoded.equalsIgnoreCase(mobiKey)) {

                    // remove old key
                    sharedPrefManager.removeKey("ralvotor.mobi.public.key.pref");
                    // set new key
                    Viewerlib.saveRalvotorMobiDomainKey(mobiKey);
                    return;
                }

            } catch (JSONException ex) {
                RWViewerLog.d("public_key pininig >> ", " in catch >>");
            }
            // Reached on a JSON error or when no downloaded key matches the leaf key.
            RWViewerLog.d("public_key pininig >> ", " setting showUpdatePopUp to true >>");
            Helper.showUpdatePopUp = true;
            throw new CertificateException("Not trusted");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuers are advertised to peers.
        return new X509Certificate[0];
    }

}
