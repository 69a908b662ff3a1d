// Stand-in for the Play asset delivery library (not served here): packs stored on disk, synced with an in-process store service.
package assetpacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playtasks.PlayTask;

/**
 * The store's asset pack service, in process: it knows which packs and versions the app may keep.
 * A sync answers with the installed packs that must go (unknown or older than the store's version).
 */
public class AssetPackService {
    private final Map<String, Long> activePacks = new HashMap<>();

    public AssetPackService(Map<String, Long> activePacks) {
        this.activePacks.putAll(activePacks);
    }

    public PlayTask<List<String>> syncPacks(Map<String, Long> installed) {
        PlayTask<List<String>> task = new PlayTask<>();
        if (installed == null) {
            task.setException(new IllegalArgumentException("No installed packs given"));
            return task;
        }
        List<String> stale = new ArrayList<>();
        for (Map.Entry<String, Long> pack : installed.entrySet()) {
            Long active = activePacks.get(pack.getKey());
            if (active == null || pack.getValue() == null || pack.getValue() < active) {
                stale.add(pack.getKey());
            }
        }
        task.setResult(stale);
        return task;
    }
}
