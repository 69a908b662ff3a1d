// Stand-in for the Play asset delivery library (not served here): packs stored on disk, synced with an in-process store service.
package assetpacks;

import playtasks.OnFailureListener;

public final class SyncFailureListener implements OnFailureListener {
    public static final SyncFailureListener INSTANCE = new SyncFailureListener();

    @Override
    public void onFailure(Exception e) {
        AssetPackStorage.LOGGER.error("Could not sync active asset packs. %s", e);
    }
}
