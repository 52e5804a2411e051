package d;

import okhttp3.Callback;
import okhttp3.EventListener;

/**
 * HTTP client under ScreenSplash's shrunk names, handing on to OkHttp: one call of a request on a
 * client, with its event listener (c); a(callback) sends it in the background.
 */
public class y {
    public final w client;
    public final z request;
    public final boolean forWebSocket;
    public EventListener c;

    public y(w client, z request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    public void a(Callback callback) {
        client.a.newBuilder().eventListener(c).build().newCall(request.a).enqueue(callback);
    }
}
