/*
 * Runs HttpPostHandler against a local MockWebServer started once for the class on port 8701. It
 * covers the blocking post, the listener-based post and URL building. The Client subclass sets the
 * sam and listener fields directly; these decide the port and where asynchronous answers go.
 */
package com.velderia.network;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;

import gateway.GatewayStandIn;

import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpPostHandlerTest {

    static MockWebServer server;

    static class Client extends HttpPostHandler {
        Client(boolean sam, GatewayListener listener) {
            this.sam = sam;
            this.listener = listener;
        }
    }

    @BeforeClass
    public static void startGateway() throws Exception {
        // Sets the JVM-wide default for HttpsURLConnection, so it stays in place for every later
        // HTTPS connection in the same run.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        server = GatewayStandIn.start(8701, HttpPostHandler.TEST_HOST, HttpPostHandler.PROD_HOST);
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        server.shutdown();
    }

    @Test
    public void blockingPostReturnsTheBodyOn200AndEmptyOtherwise() throws Exception {
        Client client = new Client(false, null);
        String answer = client.postMessage("{\"amount\":1000}", new String[]{"v1", "approval"});
        JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
        assertEquals(1000, json.getAsJsonObject("received").get("amount").getAsInt());
        assertEquals("/v1/approval", json.get("path").getAsString());
        // 15 is the character count of the posted body, so the server received it unchanged.
        assertEquals(15, json.get("length").getAsInt());
        assertEquals(PayData.Info.appVer, json.get("userAgent").getAsString());

        // A body the server does not accept comes back as an empty string, not an exception.
        assertEquals("", client.postMessage("not json", new String[]{"v1"}));
    }

    @Test
    public void asyncPostHandsTheParsedBodyToTheListenerAndAFailureAsC405() throws Exception {
        // The count is 2, one per client; each callback fills its own slot, so their order does
        // not matter.
        CountDownLatch done = new CountDownLatch(2);
        Object[] heard = new Object[2];
        GatewayListener listener = new GatewayListener() {
            @Override
            public void msgResponse(Object message) {
                heard[0] = message;
                done.countDown();
            }

            @Override
            public void onFailure(HostMessage message) {
                heard[1] = message;
                done.countDown();
            }
        };
        new Client(false, listener).postMessage("{\"orderId\":\"A1\"}", new String[]{"v1"}, JsonObject.class);
        // With sam true the request targets port 8401, not the server's 8701, and the failure
        // reaches onFailure as C405.
        new Client(true, listener).postMessage("{}", new String[]{"v1"}, JsonObject.class);

        assertTrue(done.await(30, SECONDS));
        JsonObject json = (JsonObject) heard[0];
        assertEquals("A1", json.getAsJsonObject("received").get("orderId").getAsString());
        assertEquals(HostMessage.C405, heard[1]);
    }

    @Test
    public void makeURLPicksThePortBySamAndKeepsEachEntryOneSegment() {
        Client client = new Client(true, null);
        String[] paths = {"v1", "a/b"};
        // The slash inside "a/b" is encoded as %2F, so each entry stays one path segment.
        assertEquals("https://test.payment-gateway.example:8401/v1/a%2Fb", client.makeURL(paths).toString());

        client.sam = false;
        // setURL(true) switches to the production host; with sam false the port becomes 8701.
        client.setURL(true);
        assertEquals("https://payment-gateway.example:8701/v1/a%2Fb", client.makeURL(paths).toString());
    }
}
