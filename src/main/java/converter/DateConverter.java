package converter;

import java.util.Date;

/**
 * Stores a Date in a date_add column as milliseconds since the epoch; null stays null.
 */
public class DateConverter {
    /**
     * Inverse of toTimestamp: a stored 0 reads back as the epoch, not as null.
     */
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
