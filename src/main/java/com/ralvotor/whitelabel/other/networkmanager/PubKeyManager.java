/*
 * Checks server certificates in two stages. First the platform's default trust managers must
 * accept the chain, and then the leaf certificate's RSA public key, written as a hex string, must
 * match a pinned key. Pinned keys live in three shared-preference entries. When none of them
 * matches, a JSON key list is downloaded, and a key found there is saved into its matching entry
 * and accepted. Otherwise the handshake fails with CertificateException, and getJSONFromURLV2 is
 * the plain HTTP fetch used for that list.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.Context;
import android.text.TextUtils;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class PubKeyManager implements X509TrustManager {
    private Context context;

    public PubKeyManager(Context context) {
        this.context = context;
    }

    /**
     * An unset or empty preference becomes an empty string, so callers never get null.
     */
    private String getMobiPublicKey(){
        String retVal = null;
        retVal = Helper.getStringShared(context, PubKeyManager.class.getName(), "RALVOTOR_MOBI_PUBLIC_KEY_PREF");
        if(retVal == null || retVal.isEmpty()){
            retVal = "";
        }
        return retVal;
    }
    private String getApiPublicKey(){
        String retVal = null;
        retVal = Helper.getStringShared(context, PubKeyManager.class.getName(), "RALVOTOR_API_PUBLIC_KEY_PREF");
        if(retVal == null || retVal.isEmpty()){
            retVal = "";
        }
        return retVal;
    }
    private String getDomainPublicKey(){
        String retVal = null;
        retVal = Helper.getStringShared(context, PubKeyManager.class.getName(), "RALVOTOR_PUBLIC_KEY_PREF");
        if(retVal == null || retVal.isEmpty()){
            retVal = "";
        }
        return retVal;
    }
    /**
     * Compares the key case-insensitively against the mobi, API and domain keys, and any exception
     * while reading them counts as no match.
     */
    private boolean isKnownKey(String certificateKey) {
        try {
            String apiKey = getApiPublicKey();
            String mobiKey = getMobiPublicKey();
            String savedKey = getDomainPublicKey();
            return certificateKey.equalsIgnoreCase(mobiKey) || certificateKey.equalsIgnoreCase(apiKey) || certificateKey.equalsIgnoreCase(savedKey);
        }catch (Exception e){
        }
        return false;
    }
    /**
     * Reads the whole response body and joins its lines without line breaks. Any failure to
     * connect or read returns null, and the stream is closed whenever it was opened.
     */
    public static String getJSONFromURLV2(String url) {
        StringBuffer stringBuffer = new StringBuffer();
        String json = null;
        BufferedInputStream inputStream = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.connect();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            json = stringBuffer.toString();
        } catch (Exception e) {
            WLLog.d(" ", "Error reading InputStream");
            json = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    WLLog.d(" ", "Error closing InputStream");
                }
            }
        }
        return json;
    }
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // These two checks run before any trust manager, so a null or empty chain raises
        // IllegalArgumentException rather than CertificateException.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        try {
            // Initialising with a null KeyStore loads the platform's default trust anchors. Every
            // returned manager must accept the chain, and any failure is rethrown as
            // CertificateException.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        }
        catch(Exception ex){
            throw new java.security.cert.CertificateException(ex.toString());
        }
        // Only the leaf certificate, chain[0], is pinned, and only RSA keys get past this point.
        if (!(chain[0].getPublicKey() instanceof RSAPublicKey)) {
            throw new CertificateException("checkServerTrusted: public key is not RSA");
        }
        RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
        WLLog.d("orig cert key >>", pubkey.toString());
        // The encoded key bytes are read as an unsigned number and printed in lowercase hex
        // without leading zeros; for example, bytes 0x0A 0xFF give "aff". Stored and published
        // keys are compared case-insensitively against this string.
        String encoded = new BigInteger(1 /* positive */, pubkey.getEncoded()).toString(16);
        WLLog.d("orig cert key encoded>>", encoded);
        boolean knownKey = isKnownKey(encoded);
        if (!knownKey) {
            String urlStaging =  "https://staging.example/apps/lifecycle/rwpk_staging.json";
            String urlLive =  "https://cdn.example/apps/lifecycle/rwpk.json";

            String responseJSON = null;
                // The list URL used depends on a value returned by Helper.stringFromJNI. The fetch
                // runs inside this check, and only when the key is not already stored.
                if(Helper.stringFromJNI("indiadotcomnew").equalsIgnoreCase("1384365360")){
                    responseJSON = PubKeyManager.getJSONFromURLV2(urlStaging);
                }else{
                    responseJSON = PubKeyManager.getJSONFromURLV2(urlLive);
                }

            // Unknown key: accept it only if the published key list contains it, and remember it
            try {
                // A failed fetch, an empty body or malformed JSON falls through to the rejection
                // below. Fields are tried in the order mobi, API, domain, and the first match is
                // saved under its own preference, so the next check of the same key succeeds from
                // isKnownKey without a download.
                if(responseJSON != null && !TextUtils.isEmpty(responseJSON)) {
                    JSONObject object = new JSONObject(responseJSON);
                    String ralvotorMobiKey = object.optString("ralvotor_mobi_key");
                    String ralvotorApiKey = object.optString("readhwere_api_key");
                    String ralvotorKey = object.optString("readhwere_key");
                    object.optString("ralvotor_cache_epapr_key");
                    if(encoded.equalsIgnoreCase(ralvotorMobiKey)){
                        Helper.saveStringShared(context, PubKeyManager.class.getName(), "RALVOTOR_MOBI_PUBLIC_KEY_PREF", ralvotorMobiKey);
                        return;
                    }
                    if(encoded.equalsIgnoreCase(ralvotorApiKey)){
                        Helper.saveStringShared(context, PubKeyManager.class.getName(), "RALVOTOR_API_PUBLIC_KEY_PREF", ralvotorApiKey);
                        return;
                    }
                    if(encoded.equalsIgnoreCase(ralvotorKey)){
                        Helper.saveStringShared(context, PubKeyManager.class.getName(), "RALVOTOR_PUBLIC_KEY_PREF", ralvotorKey);
                        return;
                    }
                }
            }catch (JSONException jexp){
            }

            WLLog.d("public_key pininig >> "," setting showUpdatePopUp to true >>");
            // Reached when the key matched neither a stored key nor any field of the downloaded
            // list.
            throw new java.security.cert.CertificateException("Not trusted");
        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
