/*
 * ResultReceiver that forwards each result to a ResultListener, on the given Handler's thread when
 * a Handler is supplied.
 */
package app.diy;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ResultCallbackReceiver extends ResultReceiver{
    /**
     * Public and mutable, and may be null. onReceiveResult copies it to a local first, so the null
     * check and the call use the same value.
     */
    public ResultListener listener;

    public ResultCallbackReceiver(Handler handler, ResultListener listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        ResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }

    public interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }
}
