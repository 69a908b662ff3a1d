/*
 * Runs deferred work picked by an integer tag: delivering a billing result to the
 * purchases-updated listener, applying a player's playback info update once all pending operations
 * are acknowledged, getting or creating a stored app set ID, saving measurement consent, and
 * chaining a task continuation. Each branch casts target and argument to its own types. The second
 * constructor only swaps which parameter fills which field.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ads.Assertions;
import ads.MediaPeriodId;
import ads.PlaybackInfo;
import ads.PlaybackInfoUpdate;
import ads.PlayerImpl;
import ads.PlaylistTimeline;
import ads.Timeline;

import app.billing.BillingLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import measurement.AppMetadata;
import measurement.MeasurementEngine;
import measurement.MeasurementServiceImpl;

public final class ResultDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultDispatchTask(Object client,Object result,int tag) {
        this.kind = tag;
        this.target = client;
        this.argument = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BillingClientImpl container = (BillingClientImpl) target;
                BillingResult result = (BillingResult) argument;
                // The result goes to the listener with a null purchase list; with no listener only
                // a warning is logged.
                if (((BillingBroadcastReceiver) container.broadcastManager.receiver).listener != null) {
                    ((BillingBroadcastReceiver) container.broadcastManager.receiver).listener.onPurchasesUpdated(result, null);
                    return;
                } else {
                    Objects.requireNonNull(((BillingBroadcastReceiver) container.broadcastManager.receiver));
                    BillingLogger.warn("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            case 1:
                return;
            case 2:
                PlayerImpl player = (PlayerImpl) this.target;
                PlaybackInfoUpdate update = (PlaybackInfoUpdate) this.argument;
                // Each update carries how many queued operations it acknowledges; e.g. 3 pending
                // minus 2 acknowledged leaves 1, so this update is recorded but not applied.
                int unacknowledgedUpdates = player.pendingOperationAcks - update.operationAcks;
                player.pendingOperationAcks = unacknowledgedUpdates;
                // Discontinuity and play-when-ready reasons are stored on the player even when
                // this update is not applied, so the update that brings the count to zero uses
                // them.
                if (update.hasPositionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                // Only the update that brings the count to zero is applied; earlier ones return
                // after recording their flags.
                if (unacknowledgedUpdates == 0) {
                    MediaPeriodId mediaPeriodId;
                    long discontinuityPositionUs;
                    boolean positionChanged;
                    Timeline timeline = update.playbackInfo.timeline;
                    // When the timeline goes from non-empty to empty, the masking window index and
                    // position are reset to -1 and 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        // A non-empty timeline is treated as a PlaylistTimeline whose child count
                        // must equal the number of media source holders; each holder gets the
                        // child at its index.
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        Assertions.checkState(timelines.size() == player.mediaSourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            player.mediaSourceHolders.get(i).timeline = (Timeline) timelines.get(i);
                        }
                    }
                    boolean positionDiscontinuity = false;
                    if (player.pendingDiscontinuity) {
                        // The position counts as unchanged only when the period is the same and
                        // the discontinuity starts at the current position.
                        if (update.playbackInfo.periodId.equals(player.playbackInfo.periodId) && update.playbackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs) {
                            positionChanged = false;
                        } else {
                            positionChanged = true;
                        }
                        if (positionChanged) {
                            // For an empty timeline or an ad period the discontinuity start is
                            // kept as a period position; otherwise it is converted to a window
                            // position through the new timeline.
                            if (timeline.isEmpty() || update.playbackInfo.periodId.isAd()) {
                                discontinuityPositionUs = update.playbackInfo.discontinuityStartPositionUs;
                            } else {
                                PlaybackInfo playbackInfo = update.playbackInfo;
                                mediaPeriodId = playbackInfo.periodId;
                                discontinuityPositionUs = playbackInfo.discontinuityStartPositionUs;
                                discontinuityPositionUs = player.periodPositionUsToWindowPositionUs(timeline, mediaPeriodId, discontinuityPositionUs);
                            }
                        } else {
                            // unset time
                            discontinuityPositionUs = -9223372036854775807L;
                        }
                        positionDiscontinuity = positionChanged;
                    } else {
                        discontinuityPositionUs = -9223372036854775807L;
                    }
                    // Clearing the flag means a later update without its own discontinuity does
                    // not report this one again.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo(update.playbackInfo, 1, player.pendingPlayWhenReadyChangeReason, false, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityPositionUs, -1);
                    return;
                }
                return;
            case 3:
                final appsetstore.AppSetIdStore RESULT_STRING = (appsetstore.AppSetIdStore) this.target;
                final tasks.TaskCompletionSource TASK_COMPLETION_SOURCE = (tasks.TaskCompletionSource) this.argument;
                // The stored ID is reused only while it exists and the current time has not passed
                // getValidUntil; otherwise a new random UUID replaces it.
                String APP_SET_ID = appsetstore.AppSetIdStore.getPreferences(RESULT_STRING.context).getString("app_set_id", null);
                final long CREATION_TIME = RESULT_STRING.getValidUntil();
                try {
                    if (APP_SET_ID == null || System.currentTimeMillis() > CREATION_TIME) {
                        APP_SET_ID = UUID.randomUUID().toString();
                        Context ctxt = RESULT_STRING.context;
                        // commit writes synchronously and returns false on failure; a failed write
                        // is logged with the package name and fails the task through the catch
                        // below.
                        if (!appsetstore.AppSetIdStore.getPreferences(ctxt)
                                .edit()
                                .putString("app_set_id", APP_SET_ID)
                                .commit()) {
                            String str1 = String.valueOf(ctxt.getPackageName());
                            Log.e(
                                    "AppSet",
                                    str1.length() != 0
                                            ? "Failed to store app set ID generated for App ".concat(str1)
                                            : new String("Failed to store app set ID generated for App "));
                            throw new appsetstore.AppSetIdException("Failed to store the app set ID.");
                        }
                        // markUsed runs after the new ID is stored and before its creation time is
                        // saved; if that second commit fails, the new ID stays stored while the
                        // task still fails.
                        appsetstore.AppSetIdStore.markUsed(ctxt);
                        ctxt = RESULT_STRING.context;
                        SharedPreferences preferences = appsetstore.AppSetIdStore.getPreferences(ctxt);
                        long currentTime = System.currentTimeMillis();
                        boolean b = preferences
                                .edit()
                                .putLong("app_set_id_creation_time", currentTime)
                                .commit();
                        if (!b) {
                            String str2 = String.valueOf(ctxt.getPackageName());
                            Log.e(
                                    "AppSet",
                                    str2.length() != 0
                                            ? "Failed to store app set ID creation time for App ".concat(str2)
                                            : new String("Failed to store app set ID creation time for App "));
                            throw new appsetstore.AppSetIdException("Failed to store the app set ID creation time.");
                        }
                    } else {
                        // A valid existing ID is only marked as used; its creation time is left
                        // unchanged.
                        appsetstore.AppSetIdStore.markUsed(RESULT_STRING.context);
                    }
                } catch (appsetstore.AppSetIdException EXCEPTION) {
                    TASK_COMPLETION_SOURCE.task.setException((Exception) EXCEPTION);
                    return;
                }
                final appset.AppSetIdInfo APP_SET_ID_INFO;
                APP_SET_ID_INFO = new appset.AppSetIdInfo(APP_SET_ID, 1);
                // The task succeeds with the reused or new ID wrapped in an AppSetIdInfo.
                TASK_COMPLETION_SOURCE.task.setResult(APP_SET_ID_INFO);
                return;
            case 4:
                ((MeasurementServiceImpl) this.argument).engine.startOperation();
                MeasurementEngine engine=((MeasurementServiceImpl) this.argument).engine;
                AppMetadata requestSettings=(AppMetadata)target;
                // The worker-thread, initialization and package-name checks all come before any
                // consent is read or written.
                engine.getScheduler().checkOnWorkerThread();
                engine.checkInitialized();
                common.Preconditions.checkNotEmpty(requestSettings.packageName);
                measurement.ConsentSettings consent=measurement.ConsentSettings.fromString(requestSettings.consentSettings);
                // The previous consent is read before setConsent overwrites it, so the comparison
                // below is against the old value.
                measurement.ConsentSettings previousConsent=engine.getConsent(requestSettings.packageName);
                engine.getLogger().verbose.log("Setting consent, package, consent", requestSettings.packageName, consent);
                engine.setConsent(requestSettings.packageName, consent);
                // The upgrade step runs only when the new consent grants more than the old one,
                // not when it narrows or repeats it.
                if(consent.grantsMoreThan(previousConsent)){
                    engine.applyConsentUpgrade(requestSettings);
                }
                return;
            default:
                final tasks.Task CALL_RESULT;
                // RuntimeExecutionException and CancellationException are caught before the
                // general Exception, so a cancelled source marks resultTask canceled instead of
                // failed.
                try {
                    CALL_RESULT = ((tasks.ContinuationListener)argument).continuation.then(((tasks.Task)target).getResult());
                } catch (tasks.RuntimeExecutionException ex) {
                    // getResult throws RuntimeExecutionException when the source task failed; its
                    // cause is stored when it is an Exception, else the wrapper itself.
                    final java.lang.Throwable CAUSE = ex.getCause();
                    if ((CAUSE instanceof Exception)) {
                        final Exception CAUSE_EXCEPTION = (Exception)CAUSE;
                        ((tasks.ContinuationListener)argument).resultTask.setException(CAUSE_EXCEPTION);
                    }
                    else {
                        ((tasks.ContinuationListener)argument).resultTask.setException(ex);
                    }
                    return;
                } catch (CancellationException ex) {
                    ((tasks.ContinuationListener)argument).resultTask.setCanceled();
                    return;
                } catch (Exception ex) {
                    ((tasks.ContinuationListener)argument).resultTask.setException(ex);
                    return;
                }
                // A continuation must return a task; null fails resultTask with a
                // NullPointerException rather than throwing here.
                if (CALL_RESULT == null) {
                    ((tasks.ContinuationListener)argument).resultTask.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                final Executor THREAD_POOL_EXECUTOR;
                THREAD_POOL_EXECUTOR = tasks.TaskExecutors.IMMEDIATE;
                // The listener is registered for success, failure and cancellation of the returned
                // task on the immediate executor, so whichever outcome it reaches is passed to
                // that listener.
                CALL_RESULT.addOnSuccessListener(THREAD_POOL_EXECUTOR, ((tasks.ContinuationListener)argument));
                CALL_RESULT.addOnFailureListener(THREAD_POOL_EXECUTOR, ((tasks.ContinuationListener)argument));
                CALL_RESULT.addOnCanceledListener(THREAD_POOL_EXECUTOR, ((tasks.ContinuationListener)argument));
                return;
        }
    }

    // Same as above, but the first two arguments fill the opposite fields.
    public ResultDispatchTask(Object result, Object client, int tag, android.support.v4.media.ConstructorMarker marker) {
        // The trailing marker only keeps this constructor's signature distinct from the
        // three-argument one.
        this.kind = tag;
        this.argument = result;
        this.target = client;
    }
}
