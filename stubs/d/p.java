package d;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * HTTP client under ScreenSplash's shrunk names, handing on to OkHttp: an event listener factory
 * that gives every call the one listener a.
 */
public class p implements EventListener.Factory {
    public final EventListener a;

    public p(EventListener a) {
        this.a = a;
    }

    @Override
    public EventListener create(Call call) {
        return a;
    }
}
