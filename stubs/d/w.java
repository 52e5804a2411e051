package d;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

/**
 * HTTP client under ScreenSplash's shrunk names, handing on to OkHttp: the client (a) and its
 * event listener factory (g_3).
 */
public class w {
    public final OkHttpClient a;
    public final EventListener.Factory g_3;

    public w(b_2 builder) {
        this.a = builder.a.build();
        this.g_3 = new p(EventListener.NONE);
    }

    public static class b_2 {
        public final OkHttpClient.Builder a = new OkHttpClient.Builder();
    }
}
