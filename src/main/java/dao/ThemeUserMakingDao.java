package dao;

/**
 * DAO of tblThemeUserMaking; AppDatabase_Impl lists it among its DAOs, and nothing queries it yet.
 */
public interface ThemeUserMakingDao {
}
