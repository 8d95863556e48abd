/*
 * Posts JSON to a payment gateway over HTTPS, either blocking for the body or asynchronously
 * parsing it into a given class for a listener. setURL and the sam flag pick the host and port
 * that makeURL combines with the path segments. Both posting methods build the same request on one
 * OkHttp client made by OkHttpHandler with a 120 s timeout, and outLog echoes URLs and bodies to
 * standard output. The asynchronous path needs listener set before the reply arrives.
 */
package com.velderia.network;

import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import trace.CallTrace;

public abstract class HttpPostHandler {

    static final String TEST_HOST = "test.payment-gateway.example";
    static final String PROD_HOST = "payment-gateway.example";

    /**
     * Stays on the test host until setURL(true) is called.
     */
    protected String host = TEST_HOST;
    final OkHttpClient httpClient;

    protected Gson gson;

    /**
     * In makeURL, true selects port 8401 and false selects 8701.
     */
    protected boolean sam;

    protected boolean outLog;

    protected GatewayListener listener;

    public HttpPostHandler() {
        // 120 s connect and read timeouts, while writes keep their own 15 s limit.
        OkHttpHandler okHttpHandler = new OkHttpHandler(120);
        httpClient = okHttpHandler.okHttpMakeClient();

        gson =
                new GsonBuilder()
                        .serializeNulls()
                        .create();
    }

    public HttpUrl makeURL(String[] paths) {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme("https")
                .host(host)
                .port(sam ? 8401 : 8701);

        for (String path : paths) {
            urlBuilder.addPathSegment(path);
        }

        return urlBuilder.build();
    }

    public void setURL(boolean production) {
        this.host = production ? PROD_HOST : TEST_HOST;
    }

    /**
     * Blocking call that returns the body only for status 200, and "" for any other status or for
     * an IOException, which is printed rather than thrown.
     */
    public String postMessage(String jsonString, String[] paths) throws Exception {

        String respons = "";

        int jsonLength = jsonString.length();

        HttpUrl url = makeURL(paths);

        if (outLog) {
            System.out.println("[SEND DATA] " + url.url());
            System.out.println(jsonString);
        }

        Request request =
                new Request.Builder()
                        .url(url.url())
                        .header("Host", url.host())
                        .header("Connection", "Keep-Alive")
                        .header("Cache-Control", "no-cache")
                        .header("User-Agent", PayData.Info.appVer)
                        .header("Content-Length", Integer.toString(jsonLength))
                        .header("Content-type", "application/json; charset=utf-8")
                        .post(RequestBody.create(jsonString, MediaType.parse("application/json; charset=utf-8")))
                        .build();

        try {
            Response response = CallTrace.execute(httpClient.newCall(request));

            if (response.code() == 200) {
                respons = response.body().string();
                if (outLog) {
                    System.out.println(respons);
                }
            } else {

                System.out.println("Http ResponseCode !!: " + response.code());
                // Closed here because the body is not read, whereas on 200 reading it with
                // string() closes it.
                response.close();
            }
        } catch (IOException e) {

            System.out.println("SendMessage Exception: " + e);
        }
        return respons;
    }

    /**
     * Returns at once. The reply reaches listener.msgResponse as an instance of classMessage, and
     * a transport failure reaches listener.onFailure with HostMessage.C405.
     */
    @SuppressWarnings("resource")
    public void postMessage(String jsonString, String[] paths, Class classMessage) {

        int jsonLength = jsonString.length();

        HttpUrl url = makeURL(paths);

        if (outLog) {
            System.out.println("[SEND DATA] " + url.url());
            System.out.println(jsonString);
        }

        Request request =
                new Request.Builder()
                        .url(url.url())
                        .header("Host", url.host())
                        .header("Connection", "Keep-Alive")
                        .header("Cache-Control", "no-cache")
                        .header("User-Agent", PayData.Info.appVer)
                        .header("Content-Length", Integer.toString(jsonLength))
                        .header("Content-type", "application/json; charset=utf-8")
                        .post(RequestBody.create(jsonString, MediaType.parse("application/json; charset=utf-8")))
                        .build();

        CallTrace.enqueue(
                httpClient.newCall(request),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The enter/exit pair brackets the handler, and finally keeps the exit
                        // even if the listener throws.
                        CallTrace.onFailure_enter(call, e);
                        try {
                            System.out.println("SendMessage Exception: " + e);
                            listener.onFailure(HostMessage.C405);
                        } finally {
                            CallTrace.onFailure_exit();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        CallTrace.onResponse_enter(call, response);
                        try {
                            // A non-2xx status is thrown out of the callback, so the listener gets
                            // neither msgResponse nor onFailure for it, and finally still closes
                            // the response.
                            if (!response.isSuccessful()) {
                                throw new IOException("Response code of http " + response.code());
                            }

                            String respons = response.body().string();

                            if (outLog) {
                                System.out.println(respons);
                            }

                            // Gson maps the body to classMessage; malformed JSON throws
                            // JsonSyntaxException out of the callback.
                            listener.msgResponse(gson.fromJson(respons, classMessage));
                        } finally {
                            response.close();
                            CallTrace.onResponse_exit();
                        }
                    }
                }
        );
    }
}
