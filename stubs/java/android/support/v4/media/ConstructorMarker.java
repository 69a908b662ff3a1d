// Stand-in for the shrinker's constructor marker: a type that only tells two constructors apart.
package android.support.v4.media;

public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
