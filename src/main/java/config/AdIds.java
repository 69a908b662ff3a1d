package config;

/** The ad ids the screens hand to the ads framework. */
public final class AdIds {
    /**
     * Handed to the ads framework as its application id.
     */
    public static final String appId = "ca-app-pub-0000000000000000~0000000000";
}
