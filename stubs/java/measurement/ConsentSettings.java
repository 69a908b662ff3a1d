// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package measurement;

/**
 * Consent for ad storage and analytics storage, written "G1" followed by one character each:
 * '1' granted, '0' denied, anything else unset.
 */
public final class ConsentSettings {
    public static final ConsentSettings UNSET = new ConsentSettings(null, null);

    public final Boolean adStorage;
    public final Boolean analyticsStorage;

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    public static ConsentSettings fromString(String value) {
        if (value == null || value.length() < 4 || !value.startsWith("G1")) {
            return UNSET;
        }
        return new ConsentSettings(parse(value.charAt(2)), parse(value.charAt(3)));
    }

    /** True when this grants some storage that the other does not. */
    public boolean grantsMoreThan(ConsentSettings other) {
        return (granted(adStorage) && !granted(other.adStorage)) || (granted(analyticsStorage) && !granted(other.analyticsStorage));
    }

    @Override
    public String toString() {
        return "G1" + write(adStorage) + write(analyticsStorage);
    }

    private static Boolean parse(char c) {
        return c == '1' ? Boolean.TRUE : c == '0' ? Boolean.FALSE : null;
    }

    private static char write(Boolean b) {
        return b == null ? '-' : b ? '1' : '0';
    }

    private static boolean granted(Boolean b) {
        return Boolean.TRUE.equals(b);
    }
}
