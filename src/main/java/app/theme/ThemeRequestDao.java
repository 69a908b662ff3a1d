package app.theme;

import java.util.List;

import entity.ThemeRequestEntry;

public interface ThemeRequestDao {
    /**
     * Returns the page of requested themes starting at the given row offset.
     */
    List<ThemeRequestEntry> getPage(int offset);

    List<ThemeRequestEntry> getAll();

    /**
     * Deletes every stored request.
     */
    void clear();

    /**
     * A theme already stored has its row replaced.
     */
    void insert(ThemeRequestEntry... items);
}
