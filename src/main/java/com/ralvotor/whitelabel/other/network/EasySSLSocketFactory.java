/*
 * Supplies TLS sockets to Apache HttpClient's connection layer. The sockets come from an
 * SSLContext whose only trust manager is EasyX509TrustManager. Both the direct connect path and
 * the layered path, where TLS is placed over an existing socket, run a browser-compatible hostname
 * check before returning. The SSLContext is built on first use and kept per instance. Any two
 * instances of this exact class compare equal and share one hash code.
 */
package com.ralvotor.whitelabel.other.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EasySSLSocketFactory implements SocketFactory,
        LayeredSocketFactory {

    /**
     * Built lazily by getSslContext and then reused for every socket this instance creates.
     */
    private SSLContext sslContext = null;

    private static final X509HostnameVerifier HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();

    /**
     * On a failed check the socket is closed before the error is rethrown, so a socket with a
     * mismatched hostname is never returned open.
     */
    private static void verifyHostname(SSLSocket sock, String host) throws IOException {
        try {
            HOSTNAME_VERIFIER.verify(host, sock);
        } catch (IOException e) {
            try {
                sock.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }

    /**
     * Any setup exception, checked or not, is rethrown as an IOException that keeps only the
     * message.
     */
    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null keystore makes the trust manager use the platform's default trust store.
            TrustManager tm = new EasyX509TrustManager(null);
            context.init(null, new TrustManager[] { tm }, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSslContext() throws IOException {
        if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }
        return this.sslContext;
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
        // Both timeouts come from the HttpParams; a value of 0 means no timeout for connect and
        // for reads.
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket, or the cast throws ClassCastException.
        SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket
                : createSocket());

        // An explicit bind happens only when a local address or a positive port is given. A
        // negative port is turned into 0, which lets the system pick a port.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress,
                    localPort);
            sslsock.bind(isa);
        }

        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        // The hostname is checked only after connect, because the verifier needs the peer
        // certificate from the socket's session.
        verifyHostname(sslsock, host);
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        SSLSocketFactory sf = this.getSslContext().getSocketFactory();
        return sf.createSocket();
    }

    @Override
    public boolean equals(Object obj) {
        return ((obj != null) && obj.getClass().equals(EasySSLSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return EasySSLSocketFactory.class.hashCode();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        SSLSocketFactory sf = this.getSslContext().getSocketFactory();
        // Layers TLS over an already connected socket, for example one opened through a proxy, and
        // applies the same hostname check.
        Socket sc = sf.createSocket(socket, host, port, autoClose);
        verifyHostname((SSLSocket) sc, host);
        return sc;
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        // Every socket is reported as secure, whatever socket is passed in.
        return true;
    }
}
