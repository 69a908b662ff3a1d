/*
 * Dispatches one of seven callbacks picked by an integer tag, each casting target and argument to
 * the types its branch needs. The callbacks are a consume timeout, a video load error report,
 * running a runnable on the ad background executor, completing a future with stored app settings,
 * wiring a click listener into an ad web view, forwarding a message to a sink, and requesting a
 * value from the measurement service client. Both constructors fill the same fields.
 */
package app.tasks;

import purchase.ConsumeResponseHandler;

import android.text.TextUtils;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import ads.AdClickListener;
import ads.AdExecutors;
import ads.AdRunnable;
import ads.AdViewController;
import ads.AdWebView;
import ads.AdWebViewClient;
import ads.ExoVideoPlayer;
import ads.ListeningExecutor;
import ads.ListeningExecutorWrapper;
import ads.LoadErrorListener;
import ads.LoadErrorTask;
import ads.MessageForwarder;
import ads.ResultFuture;
import ads.ValueReceiver;
import ads.VideoAdRenderer;
import ads.VideoPlayerCallback;

import java.io.IOException;
import java.util.Objects;

import adprefs.AdPreferences;

import adservices.AdServices;

public final class CallbackDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackDispatchTask(Object client,Object arg,int mode) {
        this.kind = mode;
        this.target = client;
        this.argument = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ConsumeResponseHandler handler = (ConsumeResponseHandler) this.target;
                ConsumeParams params = (ConsumeParams) this.argument;
                // The handler receives the timeout result with the purchase token of the consume
                // request being abandoned.
                handler.onConsumeResponse(BillingResults.SERVICE_TIMEOUT, params.purchaseToken);
                return;
            case 1:
                LoadErrorListener listener=((LoadErrorTask)argument).listener;
                // Here target holds the error and argument the task, the reverse of most branches;
                // the task's listener must be an ExoVideoPlayer.
                IOException error=(IOException)target;
                ExoVideoPlayer videoPlayer=(ExoVideoPlayer)listener;
                VideoPlayerCallback callback=videoPlayer.callback;
                // With no callback the error is dropped; otherwise the config flag chooses the
                // exception or the error callback.
                if(callback!=null){
                    if(videoPlayer.config.reportErrorsAsExceptions){
                        callback.onException("onLoadException",error);
                    }else{
                        callback.onError("onLoadError",error);
                    }
                }
            return;
            case 2:
                AdViewController controller=(AdViewController)target;
                Runnable runnable=(Runnable)argument;
                ListeningExecutor executor=AdExecutors.BACKGROUND;
                // The runnable is wrapped with its controller and handed to the executor inside
                // the background wrapper, rather than run here.
                AdRunnable task=new AdRunnable(controller,runnable,2,null);
                ((ListeningExecutorWrapper)executor).executor.execute(task);
                return;
            case 3:
                ResultFuture future=(ResultFuture)argument;
                String settings=((AdPreferences)AdServices.INSTANCE.preferencesHolder.get()).getAppSettings().settingsJson;
                // TextUtils.isEmpty is true for null as well as an empty string, so missing
                // settings fail the future with a bare Exception.
                if(!TextUtils.isEmpty(settings)){
                    future.set(settings);
                }else{
                    future.setException(new Exception());
                }
                return;
            case 4:
                VideoAdRenderer renderer=(VideoAdRenderer)target;
                AdWebView webView=(AdWebView)argument;
                // A null renderer throws before the web view is prepared.
                Objects.requireNonNull(renderer);
                webView.prepare();
                AdWebViewClient client=webView.getWebViewClient();
                AdClickListener clickListener=renderer.adConfig.clickListener;
                // The click listener is installed only when it and the web view's client both
                // exist; otherwise the client is left unchanged.
                if(clickListener!=null&&client!=null){
                    client.setClickListener(clickListener);
                }
                return;
            case 5:
                MessageForwarder forwarder=(MessageForwarder)target;
                String message=(String)argument;
                forwarder.sink.accept(message);
                return;
            default:
                AppMeasurementDynamiteService appMeasurementDynamiteService=(AppMeasurementDynamiteService)argument;
                appMeasurementDynamiteService.measurementHost.getServiceClient().requestValue((ValueReceiver)target);
        }
    }

    // Same as above, but the first two arguments fill the opposite fields.
    public CallbackDispatchTask(Object arg, Object client, int mode, android.support.v4.media.ConstructorMarker marker) {
        // The marker parameter only gives this constructor a signature distinct from the
        // three-argument one, whose parameter types it would otherwise share.
        this.kind = mode;
        this.argument = arg;
        this.target = client;
    }
}
