/*
 * Checks four separate components, each in isolation, using the application context Robolectric
 * provides: asset pack sync against a temporary folder, the app set id store, measurement consent
 * handling, and the player's handling of playback info updates. The tests share only the folder
 * rule and the context. Each waits its own way: await polls a task for the app set id test, the
 * consent test waits on the engine's worker, and the player test idles the main looper.
 */
package app.tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.MediaPeriodId;
import ads.PlaybackInfo;
import ads.PlaybackInfoUpdate;
import ads.PlayerImpl;
import ads.PlaylistTimeline;
import ads.Timeline;
import appset.AppSetIdInfo;
import appsetstore.AppSetIdStore;
import assetpacks.AssetPackService;
import assetpacks.AssetPackStorage;
import assetpacks.InstalledPackSync;
import measurement.AppMetadata;
import measurement.MeasurementEngine;
import measurement.MeasurementServiceImpl;
import tasks.Task;

/** Asset pack sync, app set id, consent and player update, each run through its app/tasks case. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * A fresh folder for each test, removed afterwards, holds the pack directories.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void packSyncRemovesOnlyPacksOlderThanTheStores() throws Exception {
        File root = folder.getRoot();
        // Each pack is laid out as name/version/assets; keep sits at version 1 and old at version
        // 2.
        assertTrue(new File(root, "keep/1/assets").mkdirs() && new File(root, "old/2/assets").mkdirs());
        Map<String, Long> active = new HashMap<>();
        active.put("keep", 1L);
        // The service reports keep at 1, matching its folder, and old at 3, above its folder's 2,
        // so only old counts as outdated and is removed.
        active.put("old", 3L);
        // A direct executor runs the sync's work on the calling thread, so the folders can be
        // checked as soon as sync returns.
        Executor direct = Runnable::run;
        new InstalledPackSync(() -> new AssetPackService(active), new AssetPackStorage(root), () -> direct).sync();
        assertTrue(new File(root, "keep").exists());
        assertFalse(new File(root, "old").exists());
    }

    @Test
    public void appSetIdIsReusedUntilUnusedFor13Months() throws Exception {
        AppSetIdStore store = new AppSetIdStore(context);
        String first = await(store.getAppSetIdInfo()).getId();
        assertEquals(first, await(store.getAppSetIdInfo()).getId());
        // Setting the last-used time one second beyond VALIDITY_MILLIS in the past makes the
        // stored id expired; commit writes it synchronously before the next read.
        AppSetIdStore.getPreferences(context).edit()
                .putLong("app_set_id_last_used_time", System.currentTimeMillis() - AppSetIdStore.VALIDITY_MILLIS - 1000).commit();
        assertNotEquals(first, await(store.getAppSetIdInfo()).getId());
    }

    @Test
    public void consentFollowUpRunsOnlyWhenMoreIsGranted() throws Exception {
        MeasurementEngine engine = new MeasurementEngine(context);
        MeasurementServiceImpl service = new MeasurementServiceImpl(engine);
        // Of these four settings, only the first G110 and the G111 count as upgrades; the repeat
        // and the step back do not, which gives the expected count of 2 and a final value of G110.
        for (String consent : new String[]{"G110", "G110", "G111", "G110"}) {
            service.setConsent(new AppMetadata("org.example", consent));
        }
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued on the worker behind the consent work, so the latch opening
        // within 5 seconds means that work has run.
        engine.getScheduler().runOnWorker(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, engine.consentUpgrades.size());
        assertEquals("G110", engine.getConsent("org.example").toString());
    }

    @Test
    public void playbackInfoIsAppliedOnlyWhenAllAcksArrived() {
        Timeline child = new Timeline(1, 0);
        PlayerImpl player = new PlayerImpl(new PlaybackInfo(child, new MediaPeriodId("p", -1), 0, 0), 1);
        // Two operations are sent, so two acknowledgements are outstanding before an update may be
        // applied.
        player.sendOperation();
        player.sendOperation();
        PlaybackInfo next = new PlaybackInfo(new PlaylistTimeline(5_000, child), new MediaPeriodId("q", -1), 1_000, 1_000);
        // This update carries one acknowledgement, one short of the two outstanding, so next must
        // not be applied yet; it also sets a position discontinuity at 0.
        player.onPlaybackInfoUpdate(new PlaybackInfoUpdate(next, 1).setPositionDiscontinuity(0));
        shadowOf(getMainLooper()).idle();
        assertNotSame(next, player.playbackInfo);
        // The second acknowledgement settles both operations, so next becomes the player's
        // playback info.
        player.onPlaybackInfoUpdate(new PlaybackInfoUpdate(next, 1));
        shadowOf(getMainLooper()).idle();
        assertSame(next, player.playbackInfo);
        assertSame(child, player.mediaSourceHolders.get(0).timeline);
        // The expected 6,000 equals next's 1,000 position plus the 5,000 given to the
        // PlaylistTimeline.
        assertEquals(6_000, player.lastDiscontinuityPositionUs);
    }

    /**
     * Polls every 10 ms for up to about 5 seconds; if the task is still incomplete, getResult is
     * called anyway and its outcome decides the test.
     */
    private static AppSetIdInfo await(Task<AppSetIdInfo> task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            Thread.sleep(10);
        }
        return task.getResult();
    }
}
