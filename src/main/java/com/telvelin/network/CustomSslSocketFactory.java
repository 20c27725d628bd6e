/*
 * Provides an Apache HttpClient SSL socket factory whose TLS sockets accept a server certificate
 * chain when either the platform's default trust store or a supplied key store trusts it. The
 * constructor builds a CompositeTrustManager over the given key store, initializes a TLS
 * SSLContext with it and replaces delegate with that context's socket factory. Both createSocket
 * methods then pass the work to delegate.
 */
package com.telvelin.network;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache HttpClient socket factory whose sockets come from the socket factory of sslContext held
 * in delegate.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {

    SSLContext sslContext = SSLContext.getInstance("TLS");
    /**
     * Field initializers run before the constructor body, so this default factory is replaced by
     * the composite-trust factory before any socket is made.
     */
    private javax.net.ssl.SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public CustomSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(null, null, null, null, null, null);
        sslContext.init(null, new TrustManager[]{new CompositeTrustManager(truststore)}, null);
        delegate = sslContext.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    /**
     * Wraps an already connected socket in TLS, then checks the host name against the session with
     * the inherited verifier, which throws IOException on a mismatch so the socket is not
     * returned.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) delegate.createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    /**
     * Tries several X509 trust managers in turn: the platform default is added first, then one for
     * each key store passed in.
     */
    public static class CompositeTrustManager implements X509TrustManager {

        protected ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

        protected CompositeTrustManager(KeyStore... keyStores) {

            final ArrayList<TrustManagerFactory> factories = new ArrayList<>();

            try {
                // The default Trust Manager:
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                factories.add(trustManagerFactory);

                for (final KeyStore keyStore : keyStores) {
                    trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(keyStore);
                    factories.add(trustManagerFactory);

                }
            } catch (final Exception e) {
                // A failure to create or initialize any factory is rethrown unchecked, so
                // construction fails outright.
                throw new RuntimeException(e);
            }

            for (final TrustManagerFactory tmf : factories)
                for (final TrustManager tm : tmf.getTrustManagers())
                    if (tm instanceof X509TrustManager)
                        trustManagers.add((X509TrustManager) tm);

            if (trustManagers.size() == 0)
                throw new RuntimeException("Couldn't find any X509TrustManagers");

        }

        /**
         * Client chains are checked against the first manager only, which is the platform default.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            trustManagers.get(0).checkClientTrusted(chain, authType);
        }

        /**
         * Accepts the chain as soon as one manager accepts it, in list order. For a chain issued
         * by a CA that is only in the supplied key store, the default manager throws, the next one
         * accepts and the method returns. If every manager rejects the chain, a new
         * CertificateException is thrown without the individual causes.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            for (X509TrustManager trustManager : trustManagers) {
                try {
                    trustManager.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    // This one doesn't trust the cert. Continue...
                }
            }

            throw new CertificateException();
        }

        /**
         * Joins the accepted issuers of every manager into one array, in list order.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {

            final ArrayList<X509Certificate> certificates = new ArrayList<X509Certificate>();

            for (final X509TrustManager tm : trustManagers)
                certificates.addAll(Arrays.asList(tm.getAcceptedIssuers()));

            return certificates.toArray(new X509Certificate[certificates.size()]);

        }
    }
}
