// Stand-in for the Play asset delivery library (not served here): packs stored on disk, synced with an in-process store service.
package assetpacks;

/** Where a pack's files are: storage kind (0 is files on disk), the pack folder and its assets folder. */
public final class AssetLocation {
    public final int storageMethod;
    public final String path;
    public final String assetsPath;

    public AssetLocation(int storageMethod, String path, String assetsPath) {
        this.storageMethod = storageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }
}
