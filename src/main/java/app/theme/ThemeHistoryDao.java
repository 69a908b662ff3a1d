/*
 * Declares paged reads, bulk inserts and a full clear for theme history entries.
 */
package app.theme;

import java.util.List;

import entity.ThemeHistoryEntry;

public interface ThemeHistoryDao {
    List<ThemeHistoryEntry> getHistory(int offset);

    void clearHistory();

    void insertHistory(ThemeHistoryEntry... entries);
}
