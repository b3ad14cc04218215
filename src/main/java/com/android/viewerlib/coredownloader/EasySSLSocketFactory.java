/*
 * Apache SSLSocketFactory whose sockets come from its own TLS context. That context's trust
 * manager checks the leaf certificate's dates, then defers to the platform default trust manager,
 * and turns any failure into a CertificateException. The layered createSocket also runs the
 * inherited hostname verifier before handing the socket out.
 */
package com.android.viewerlib.coredownloader;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class EasySSLSocketFactory extends SSLSocketFactory {
 SSLContext sslContext = SSLContext.getInstance("TLS");

 public EasySSLSocketFactory(KeyStore truststore)
   throws NoSuchAlgorithmException, KeyManagementException, 
       KeyStoreException, UnrecoverableKeyException, CertificateException,IllegalArgumentException {
  super(truststore);

  // system trust store used to verify the server chain
  TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
  // A null KeyStore makes the factory use the platform's default trust anchors; the first manager
  // returned is cast to X509TrustManager.
  factory.init((KeyStore) null);
  final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];

  TrustManager tm = new X509TrustManager() {
   public void checkClientTrusted(
     X509Certificate[] chain, String authType)
     throws CertificateException,IllegalArgumentException {
   }

   public void checkServerTrusted(
     X509Certificate[] chain, String authType)
     throws CertificateException,IllegalArgumentException {
       try{
           // checkValidity throws when the current time is outside chain[0]'s validity period. An
           // empty chain also throws, and the generic catch reports it.
           chain[0].checkValidity();
           defaultTrustManager.checkServerTrusted(chain, authType);
       }catch (CertificateException e) {
           throw new CertificateException("Certificate not valid or trusted.");
       }catch (IllegalArgumentException e) {
           throw new CertificateException("IllegalArgumentException .");
       }catch (Exception e) {
           throw new CertificateException("Certificate not valid or trusted.");
       }
   }

   public X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[0];
   }
  };

  sslContext.init(null, new TrustManager[] { tm }, null);
 }

 @Override
 public Socket createSocket(Socket socket, String host, int port,
   boolean autoClose) throws IOException {
  SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
    autoClose);
  // verify throws on a mismatch, so a socket whose certificate does not match host is never
  // returned.
  getHostnameVerifier().verify(host, sslSocket);
  return sslSocket;
 }

 @Override
 public Socket createSocket() throws IOException {
  // Unconnected socket from the same context; no host is known yet, so no hostname check happens
  // here.
  return sslContext.getSocketFactory().createSocket();
 }
}
