package d;

import java.util.List;

import okhttp3.FormBody;

/**
 * HTTP client under ScreenSplash's shrunk names, handing on to OkHttp: a form body from names and
 * values that are already encoded.
 */
public class q {
    public final FormBody a;

    public q(List<String> names, List<String> values) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < names.size(); i++) {
            builder.addEncoded(names.get(i), values.get(i));
        }
        this.a = builder.build();
    }
}
