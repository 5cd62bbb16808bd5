/*
 * Declares a TLS helper that reports support, matches sockets, configures extensions with a
 * hostname and ALPN protocols, and reads back the selected protocol.
 */
package tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface TlsExtensionProvider {

    void configureTlsExtensions(SSLSocket sslSocket, String hostname, List alpnProtocols);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean isSupported();

    boolean matchesSocket(SSLSocket sslSocket);
}
