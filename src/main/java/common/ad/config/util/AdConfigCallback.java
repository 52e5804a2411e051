package common.ad.config.util;

import common.ad.config.splash.AdConfigHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The ad-configuration request's callback: a reply's body, or nothing when the request failed,
 * goes to the handler.
 */
public class AdConfigCallback implements Callback {
    public final AdConfigHandler handler;

    public AdConfigCallback(AdConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.onConfig(null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            handler.onConfig(response.isSuccessful() && body != null ? body.string() : null);
        }
    }
}
