package gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the payment gateway: an HTTPS server on this machine that answers each JSON POST
 * with JSON computed from the request (its path, its body, the body's length and its User-Agent),
 * a body that is not JSON with 400, and any other method with 405.
 *
 * <p>It listens on "localhost" at the given port; the gateway's host names reach it through the
 * JVM's hosts setting (-Djdk.net.hosts.file=stubs/hosts). Its RSA certificate names the given
 * hosts, and the platform's trust store is pointed at it, as a device that trusts the gateway's
 * certificate would be.
 */
public class GatewayStandIn {

    public static MockWebServer start(int port, String... hosts) throws Exception {
        HeldCertificate.Builder builder = new HeldCertificate.Builder().rsa2048();
        for (String host : hosts) {
            builder.addSubjectAlternativeName(host);
        }
        HeldCertificate certificate = builder.build();
        trust(certificate);

        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"POST".equals(request.getMethod())) {
                    return new MockResponse().setResponseCode(405);
                }
                String body = request.getBody().readUtf8();
                JsonObject answer = new JsonObject();
                try {
                    answer.add("received", JsonParser.parseString(body));
                } catch (JsonSyntaxException e) {
                    return new MockResponse().setResponseCode(400);
                }
                answer.addProperty("path", request.getRequestUrl().encodedPath());
                answer.addProperty("length", body.length());
                answer.addProperty("userAgent", request.getHeader("User-Agent"));
                return new MockResponse().setBody(answer.toString());
            }
        });
        server.start(InetAddress.getByName("localhost"), port);
        return server;
    }

    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("gateway", certificate.certificate());
        File file = File.createTempFile("gateway", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "gateway".toCharArray());
        }
        // Pointing the JVM at this store replaces its default trust store, and the store holds
        // only this certificate, so, unlike a device, which trusts this certificate alongside the
        // usual public certificate authorities, the JVM trusts no other HTTPS host once this is
        // set.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "gateway");
    }
}
