package app.theme;

/**
 * DAO of tblThemeMadeByUser; AppDatabase_Impl lists it among its DAOs, and nothing queries it yet.
 */
public interface ThemeMadeByUserDao {
}
