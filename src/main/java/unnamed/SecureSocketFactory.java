package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * The https scheme's sockets for the payment client: TLS with the platform's trusted
 * certificates and host name check (the library's default SSL socket factory does the work).
 */
public class SecureSocketFactory implements LayeredSocketFactory {

    private final org.apache.http.conn.ssl.SSLSocketFactory tls = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();

    @Override
    public Socket createSocket() throws IOException {
        return tls.createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        return tls.connectSocket(sock, host, port, localAddress, localPort, params);
    }

    @Override
    public boolean isSecure(Socket sock) {
        return tls.isSecure(sock);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return tls.createSocket(socket, host, port, autoClose);
    }
}
