// Stand-in for the app's API server: its HTTPS host for file downloads (the app fetches the resource zip over HTTPS only).
package stubs.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * An HTTPS server on 127.0.0.1 (a free port) with the self-signed certificate for 127.0.0.1 kept
 * beside the stand-in (server.p12, made by the JDK's keytool, password "stand-in"). A client
 * trusts it through that file as the JVM's trust store (the tests' argLine), as a device trusts a
 * server whose certificate it was given.
 */
final class TlsHost {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    final HttpsServer https;

    private TlsHost(HttpsServer https) {
        this.https = https;
    }

    static TlsHost start(HttpHandler handler) throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            KeyStore keys = selfSigned();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            context.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", handler);
            https.start();
            return new TlsHost(https);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    String baseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    void stop() {
        https.stop(0);
    }

    private static KeyStore selfSigned() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("stubs.server.dir", "stubs/server"), "server.p12"))) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }
}
