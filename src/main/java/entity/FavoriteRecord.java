package entity;

import java.util.Date;

/**
 * A row of tblThemeFavorite: id (auto), themeid, date_add.
 */
public class FavoriteRecord {
    /**
     * 0 on insert lets SQLite assign the id.
     */
    public int id;
    public int themeId;
    /**
     * null is stored as a NULL date_add.
     */
    public Date createdAt;
}
