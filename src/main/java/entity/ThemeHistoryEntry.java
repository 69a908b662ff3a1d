package entity;

import java.util.Date;

/**
 * A row of tblThemeHistory: themeid (key), date_add.
 */
public class ThemeHistoryEntry {
    /**
     * The row key, so there is one entry per theme.
     */
    public int themeId;
    /**
     * null stays null in date_add.
     */
    public Date dateAdd;
}
