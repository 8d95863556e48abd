// The README's example: a payment message posted to the gateway stand-in through an HttpPostHandler
// subclass. Run it with: mvn -q test-compile exec:exec@example
package example;

import com.velderia.network.HttpPostHandler;

import gateway.GatewayStandIn;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.mockwebserver.MockWebServer;

public class GatewayExample {

    static class PaymentClient extends HttpPostHandler {
        PaymentClient() {
            outLog = false;
            sam = false; // port 8701
        }
    }

    public static void main(String[] args) throws Exception {
        // The JVM's default verifier rejects every host; Android's checks the name, as OkHttp's does.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        MockWebServer gateway = GatewayStandIn.start(8701, "test.payment-gateway.example", "payment-gateway.example");
        String answer;
        try {
            answer = new PaymentClient().postMessage(
                    "{\"amount\":15000,\"orderId\":\"A-1001\"}", new String[]{"v1", "approval"});
        } finally {
            gateway.shutdown();
        }
        System.out.println(answer);
        System.exit(answer.isEmpty() ? 1 : 0); // "" means no 200 answer
    }
}
