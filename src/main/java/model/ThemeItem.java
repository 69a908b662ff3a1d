package model;

/**
 * One theme in a list: the values the response listeners read from the server's JSON and the
 * adapters show. {@code json} is the whole server object, handed to the detail screen.
 */
public class ThemeItem {
    public String title;
    /**
     * SavedListResponseListener never sets author, so its items leave it null.
     */
    public String author;
    public String coverUrl;
    public float size;
    public int downloads;
    public String changes;
    public int languageCount;
    public String json;
}
