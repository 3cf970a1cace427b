/*
 * Wraps another SSLSocketFactory and hands every socket it creates to enableTls before returning
 * it. Cipher-suite queries and socket creation are always delegated unchanged. enableTls keeps
 * only TLSv1.2 and TLSv1.3 out of what the socket reports as supported and sets them as its
 * enabled protocols. Any other socket, or a socket supporting neither protocol, is returned
 * untouched.
 */
package com.TeltaTo.GreyStarQuest.Classes.Networking;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Delegating socket factory that turns on TLS 1.2 and 1.3 on every socket it creates, where the
 * platform supports them but does not enable them by default. Certificate checks are left to the
 * delegate.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private static final List<String> MODERN_PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Plain sockets are returned as they are. This applies to the unconnected one from
     * createSocket() if the delegate does not return an SSLSocket there.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> enabled = new ArrayList<>();
            for (String p : ssl.getSupportedProtocols())
                if (MODERN_PROTOCOLS.contains(p))
                    enabled.add(p);
            // If the platform supports neither modern protocol, the socket keeps the delegate's
            // defaults instead of getting an empty protocol list.
            if (!enabled.isEmpty())
                ssl.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }

    /**
     * Cipher suites are not filtered. Only the protocol versions differ from the delegate's
     * sockets.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Each overload forwards its exact arguments to the matching delegate method, so connection
     * setup and hostname handling stay with the delegate.
     */
    @Override
    public Socket createSocket() throws IOException {
        return enableTls(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
