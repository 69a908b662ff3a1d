package model;

/** One base theme of the DIY grid: its folder number, its cover and its theme JSON. */
public class ThemeGridItem {
    /**
     * All three come as strings from the base-theme response; json is the nested object written
     * back out as text.
     */
    public String number;
    public String url;
    public String json;
}
