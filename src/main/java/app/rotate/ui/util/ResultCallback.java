package app.rotate.ui.util;

/**
 * Tells how an attempt ended.
 */
public interface ResultCallback {
    void onSuccess();

    void onError();

    void onFailure();
}
