/*
 * Result callback that sets the shared activity's initFinished flag to true on success, error and
 * failure alike, so the flag records that initialization ended, not that it worked.
 */
package rotate.ui.listeners;

import app.rotate.ui.util.ResultCallback;

import cn.calvitec.rotate.activity.CalviTec;

public class InitStateListener implements ResultCallback {
    public final CalviTec calviTec;

    public InitStateListener(CalviTec calviTec) {
        this.calviTec = calviTec;
    }

    @Override
    public void onSuccess() {
        this.calviTec.initFinished = true;
    }

    @Override
    public void onError() {
        this.calviTec.initFinished = true;
    }

    @Override
    public void onFailure() {
        this.calviTec.initFinished = true;
    }
}
