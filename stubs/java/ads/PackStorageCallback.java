// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import java.util.List;

import assetpacks.AssetPackStorage;
import playtasks.OnSuccessListener;

/** After a pack sync, removes the packs the store no longer serves. */
public final class PackStorageCallback implements OnSuccessListener<List<String>> {
    public final AssetPackStorage storage;
    public final int kind;

    public PackStorageCallback(AssetPackStorage storage, int kind) {
        this.storage = storage;
        this.kind = kind;
    }

    @Override
    public void onSuccess(List<String> stalePacks) {
        storage.removePacks(stalePacks);
    }
}
