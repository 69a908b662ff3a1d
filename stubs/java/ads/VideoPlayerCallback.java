// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

public interface VideoPlayerCallback {
    void onException(String what, Exception e);

    void onError(String what, Exception e);
}
