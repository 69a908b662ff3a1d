// Stand-in for the Google Play services app set library (not served here): the app set id kept in preferences.
package appsetstore;

public class AppSetIdException extends Exception {
    public AppSetIdException(String message) {
        super(message);
    }
}
