// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

/** Receives a value the measurement service looked up. */
public interface ValueReceiver {
    void receiveValue(String value);
}
