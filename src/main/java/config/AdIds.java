package config;

/**
 * The ad app id. A placeholder: the ads stand-in (stubs/java/com/google/android/gms/ads) does not check it.
 */
public final class AdIds {
    public static final String appId = "ca-app-pub-0000000000000000~0000000000";

    private AdIds() {
    }
}
