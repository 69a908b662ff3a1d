package app.theme;

import java.util.List;

import entity.ThemeItem;

public interface ThemeDownloadDao {
    /**
     * Returns the page of downloaded themes starting at the given row offset.
     */
    List<ThemeItem> getPage(int offset);

    List<ThemeItem> getAll();

    void clear();

    void insert(ThemeItem... items);
}
