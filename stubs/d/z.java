package d;

import okhttp3.Request;

/**
 * HTTP client under ScreenSplash's shrunk names, handing on to OkHttp: a request (a) and its
 * builder (a_2).
 */
public class z {
    public final Request a;

    public z(Request a) {
        this.a = a;
    }

    public static class a_2 {
        public final Request.Builder b = new Request.Builder();

        public a_2 a(t url) {
            b.url(url.a);
            return this;
        }

        public a_2 a(String method, q body) {
            b.method(method, body.a);
            return this;
        }

        public z a() {
            return new z(b.build());
        }
    }
}
