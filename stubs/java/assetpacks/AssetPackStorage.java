// Stand-in for the Play asset delivery library (not served here): packs stored on disk, synced with an in-process store service.
package assetpacks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Installed packs on disk: root/<pack>/<version>/assets/... */
public class AssetPackStorage {
    public static final PackLogger LOGGER = new PackLogger("AssetPackStorage");

    private final File root;

    public AssetPackStorage(File root) {
        this.root = root;
    }

    public List<File> getPackDirectories() throws IOException {
        File[] dirs = root.listFiles();
        if (dirs == null) {
            throw new IOException("Could not list directory " + root);
        }
        Arrays.sort(dirs);
        List<File> packs = new ArrayList<>();
        for (File dir : dirs) {
            if (dir.isDirectory()) {
                packs.add(dir);
            }
        }
        return packs;
    }

    /** The newest installed version of a pack, or -1 when none is. */
    public Long getPackVersion(String packName) {
        long newest = -1;
        File[] versions = new File(root, packName).listFiles();
        if (versions != null) {
            for (File version : versions) {
                try {
                    newest = Math.max(newest, Long.parseLong(version.getName()));
                } catch (NumberFormatException ignored) {
                    // not a version folder
                }
            }
        }
        return newest;
    }

    /** The folder of the pack's newest version, or null when none is installed. */
    public String getPackPath(String packName) {
        long version = getPackVersion(packName);
        return version < 0 ? null : new File(new File(root, packName), String.valueOf(version)).getPath();
    }

    /** Deletes the named packs from disk. */
    public void removePacks(List<String> packNames) {
        for (String name : packNames) {
            delete(new File(root, name));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            LOGGER.error("Could not delete %s", file);
        }
    }
}
