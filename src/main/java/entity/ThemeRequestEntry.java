package entity;

import java.util.Date;

/**
 * A row of tblThemeRequest, one translation request a theme: themeid (key), date_add, request_id,
 * request_content, request_status_code.
 */
public class ThemeRequestEntry {
    /**
     * The key, so inserting the same theme again replaces the row.
     */
    public int themeId;
    public Date dateAdd;
    public String requestId;
    public String requestContent;
    /**
     * Stored as given, with 0 when unset.
     */
    public int requestStatusCode;
}
