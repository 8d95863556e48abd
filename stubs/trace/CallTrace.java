package trace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for an app-monitoring agent's hooks on OkHttp calls: the hooks record nothing, and
 * execute and enqueue hand the call on.
 */
public class CallTrace {

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static void onFailure_enter(Call call, IOException e) {
    }

    public static void onFailure_exit() {
    }

    public static void onResponse_enter(Call call, Response response) {
    }

    public static void onResponse_exit() {
    }
}
