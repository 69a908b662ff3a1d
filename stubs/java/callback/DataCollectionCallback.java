// Stand-in for Firebase common (not served here): told when the data collection flag changes.
package callback;

public interface DataCollectionCallback {
}
