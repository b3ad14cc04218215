package com.android.viewerlib.coredownloader;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

/**
 * An Apache HttpClient whose single-connection manager serves plain HTTP on port 80 and HTTPS on
 * port 443.
 */
public class MyHttpClient extends DefaultHttpClient {

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Default factory: verifies server certificates and host names
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

        registry.register(new Scheme("https", sslSocketFactory, 443));


        // SingleClientConnManager manages one connection at a time, so requests through this
        // client should not overlap.
        return new SingleClientConnManager(getParams(), registry);
    }
}
