package rotate.ui.listeners;

import app.rotate.ui.util.ResultCallback;

import cn.calvitec.rotate.activity.CalviTec;

/**
 * Sets initFinished on success, error and failure alike, so the flag means the attempt ended, not
 * that it worked.
 */
public class InitStateListener implements ResultCallback {
    public final CalviTec io;

    public InitStateListener(CalviTec io) {
        this.io = io;
    }

    @Override
    public void onSuccess() {
        this.io.initFinished = true;
    }

    @Override
    public void onError() {
        this.io.initFinished = true;
    }

    @Override
    public void onFailure() {
        this.io.initFinished = true;
    }
}
