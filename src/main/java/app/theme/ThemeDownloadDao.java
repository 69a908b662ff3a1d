package app.theme;

import java.util.List;

import entity.ThemeEntity;

public interface ThemeDownloadDao {
    /**
     * Returns the page of downloaded themes starting at the given row offset.
     */
    List<ThemeEntity> getPage(int offset);

    List<ThemeEntity> getAll();

    void clear();

    void insert(ThemeEntity... items);
}
