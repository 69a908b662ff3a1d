// Stand-in for the Play asset delivery library (not served here): packs stored on disk, synced with an in-process store service.
package assetpacks;

import android.util.Log;

import java.util.Locale;

public final class PackLogger {
    private final String tag;

    public PackLogger(String tag) {
        this.tag = tag;
    }

    public void error(String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }
}
