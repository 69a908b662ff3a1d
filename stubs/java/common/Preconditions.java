// Stand-in for Google Play services common (not served here).
package common;

public final class Preconditions {
    private Preconditions() {
    }

    public static String checkNotEmpty(String string) {
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }
}
