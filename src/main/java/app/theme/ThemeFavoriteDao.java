/*
 * Declares data access for favorite theme records: paged and full reads, bulk insert, counting by
 * id, and deletes.
 */
package app.theme;

import java.util.List;

import entity.FavoriteRecord;

public interface ThemeFavoriteDao {
    List<FavoriteRecord> getPage(int offset);

    List<FavoriteRecord> getAll();

    void insert(FavoriteRecord... records);

    int count(int id);

    void deleteAll();

    void deleteByThemeId(int themeId);
}
