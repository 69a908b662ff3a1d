/*
 * Runs one of three deferred actions chosen by the tag given at construction: reporting a billing
 * service timeout, marking a video state completed under its lock, or rescanning installed asset
 * packs. The pack scan maps each pack directory that has an assets subdirectory to an
 * AssetLocation, looks up each mapped pack's version, and passes the name-to-version map to
 * syncPacks. Success and failure listeners are then attached on executors taken from the same
 * InstalledPackSync. The target must match the tag, or the cast in run throws ClassCastException.
 */
package app.tasks;

import assetpacks.AssetLocation;
import assetpacks.AssetPackService;
import assetpacks.AssetPackStorage;
import assetpacks.InstalledPackSync;
import assetpacks.SyncFailureListener;

import ads.PackStorageCallback;
import ads.VideoHost;
import ads.VideoState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.dialog.BillingResponseHandler;

import playtasks.FailureListenerEntry;
import playtasks.PlayTask;

public final class AssetPackScanTask implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 pick fixed branches, and any other value runs the pack
     * scan.
     */
    public final int kind;
    /**
     * Cast in run to BillingResponseHandler, VideoHost or InstalledPackSync according to kind.
     */
    public final Object target;

    public AssetPackScanTask(Object client, int tag) {
        this.kind = tag;
        this.target = client;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BillingResponseHandler handler = (BillingResponseHandler)this.target;
                handler.onBillingResponse(BillingResults.SERVICE_TIMEOUT, null);
                return;
            case 1:
                VideoHost LISTENER_ACTIVITY_CONTEXT = (VideoHost)this.target;
                VideoState LISTENER_LOBBY = LISTENER_ACTIVITY_CONTEXT.view.videoState;
                // Refresh and the completed flag happen inside one synchronized block on the
                // state, so code locking the same object sees both or neither.
                synchronized (LISTENER_LOBBY) {
                    LISTENER_LOBBY.refresh();
                    LISTENER_LOBBY.completed = true;
                }
                return;
            default:
                InstalledPackSync HOLDER = (InstalledPackSync)this.target;
                AssetPackService PACK_STATES = (AssetPackService)HOLDER.serviceProvider.get();
                AssetPackStorage STORAGE = HOLDER.storage;
                Objects.requireNonNull(STORAGE);
                HashMap<String, Long> packNameToTimestampMap = new HashMap();
                HashMap<String, AssetLocation> locationMap = new HashMap();
                try {
                    // An IOException from any directory, such as from getCanonicalPath, ends the
                    // whole loop; packs already mapped are kept and still synced.
                    ArrayList STORAGE_DIR_ARRAY_LIST=(ArrayList<File>)STORAGE.getPackDirectories();
                    int j = STORAGE_DIR_ARRAY_LIST.size();
                    for (int i = 0; i < j; i++) {
                        File STORAGE_DIR=(File)STORAGE_DIR_ARRAY_LIST.get(i);
                        String DEl_STORAGE_DIR_PATH = STORAGE.getPackPath(STORAGE_DIR.getName());
                        AssetLocation ASSETS_DIR = null;
                        if (DEl_STORAGE_DIR_PATH != null) {
                            File ASS_DIR = new File(DEl_STORAGE_DIR_PATH, "assets");
                            if (ASS_DIR.isDirectory()) {
                                String ASS_DIR_NAME = ASS_DIR.getCanonicalPath();
                                ASSETS_DIR = new AssetLocation(0, DEl_STORAGE_DIR_PATH, ASS_DIR_NAME);
                            } else {
                                AssetPackStorage.LOGGER.error("Failed to find assets directory: %s", ASS_DIR);
                            }
                        }
                        // A pack is skipped when its path is null or lacks an assets directory;
                        // e.g. directories a and b where b has no assets yield a map holding only
                        // a.
                        if (ASSETS_DIR != null) {
                            locationMap.put(STORAGE_DIR.getName(), ASSETS_DIR);
                        }
                    }
                } catch (IOException e) {
                    AssetPackStorage.LOGGER.error("Could not process directory while scanning installed packs: %s", e);
                }
                // Versions are fetched only for mapped packs, so the synced map has exactly the
                // locationMap keys.
                for (String k : locationMap.keySet()) {
                    packNameToTimestampMap.put(k, STORAGE.getPackVersion(k));
                }
                PlayTask syncTask = PACK_STATES.syncPacks(packNameToTimestampMap);
                Executor executor = (Executor) HOLDER.executorProvider.get();
                AssetPackStorage callbackStorage = HOLDER.storage;
                Objects.requireNonNull(callbackStorage);
                syncTask.addOnSuccessListener(executor,new PackStorageCallback(callbackStorage,9));
                // The failure entry is appended straight to listenerQueue, and flushIfComplete
                // runs only after both listeners are in place.
                syncTask.listenerQueue.add(new FailureListenerEntry((Executor) HOLDER.executorProvider.get(),SyncFailureListener.INSTANCE));
                syncTask.flushIfComplete();
        }
    }
}
