// Stand-in for the Play asset delivery library (not served here): packs stored on disk, synced with an in-process store service.
package assetpacks;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import app.tasks.AssetPackScanTask;

/** Tells the store which packs are installed and drops those it no longer serves. */
public final class InstalledPackSync {
    public final Supplier<AssetPackService> serviceProvider;
    public final AssetPackStorage storage;
    public final Supplier<Executor> executorProvider;

    public InstalledPackSync(Supplier<AssetPackService> serviceProvider, AssetPackStorage storage, Supplier<Executor> executorProvider) {
        this.serviceProvider = serviceProvider;
        this.storage = storage;
        this.executorProvider = executorProvider;
    }

    public void sync() {
        executorProvider.get().execute(new AssetPackScanTask(this, 2));
    }
}
