/*
 * Supplies the concrete Room database behind AppDatabase. It builds a SQLite open helper whose
 * delegate creates, drops and validates five theme tables, and it hands out DAO instances that are
 * built on first use. RoomOpenHelper drives the delegate: a new file gets createAllTables and then
 * schema validation, an upgrade runs migrations and then validates again, and opening the database
 * reaches onOpen, which stores the database and starts the invalidation tracker. The table names
 * in the tracker must match the ones created and dropped here, or observers never hear of writes
 * to a missing table. The DAO accessors pass this instance to each DAO and lock on it.
 */
package org.x2u.miband4display.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.theme.ThemeFavoriteDao;
import app.theme.ThemeRequestDao;
import app.theme.ThemeFavoriteDao_Impl;
import app.theme.ThemeHistoryDao;
import app.theme.ThemeHistoryDaoImpl;
import app.theme.ThemeMadeByUserDao;
import dao.ThemeRequestDao_Impl;
import dao.ThemeUserMakingDao;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO, null until its accessor first runs. It is volatile so that a thread reading it
     * outside the lock sees a fully built instance, never a half-initialised one.
     */
    public volatile ThemeFavoriteDao _themeDao;

    public volatile ThemeHistoryDao _themeHistoryDao;

    public volatile ThemeRequestDao _themeRequestDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The number given to the delegate is the schema version. The two strings after the
        // delegate are the identity hash and the legacy hash, which RoomOpenHelper compares with
        // the row in room_master_table to detect a schema change that was made without a version
        // bump.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs only for a destructive fallback, before createAllTables rebuilds the
                // schema. IF EXISTS keeps a drop from failing when that table was never created,
                // and room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `tblThemeFavorite`");
                _db.execSQL("DROP TABLE IF EXISTS `tblThemeHistory`");
                _db.execSQL("DROP TABLE IF EXISTS `tblThemeRequest`");
                _db.execSQL("DROP TABLE IF EXISTS `tblThemeUserMaking`");
                _db.execSQL("DROP TABLE IF EXISTS `tblThemeMadeByUser`");
                // mCallbacks is null when no callbacks were registered on the builder, so each
                // loop here and below checks it first. Callbacks run in registration order, after
                // the tables are dropped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // The tables already exist when this runs, so a callback may seed rows here.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised because the tracker runs its
                // own statements through this database. User onOpen callbacks run last, so they
                // see a database that is ready to use.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The autoincrement id is the key here, so the same themeid can appear in several
                // favorite rows. In the next two tables themeid is the primary key, which allows
                // only one history row and one request row per theme.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblThemeFavorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `themeid` INTEGER NOT NULL, `date_add` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblThemeHistory` (`themeid` INTEGER NOT NULL, `date_add` INTEGER, PRIMARY KEY(`themeid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblThemeRequest` (`themeid` INTEGER NOT NULL, `date_add` INTEGER, `request_id` TEXT, `request_content` TEXT, `request_status_code` INTEGER NOT NULL, PRIMARY KEY(`themeid`))");
                // Unlike the favorite table, this id is a plain INTEGER key without AUTOINCREMENT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblThemeUserMaking` (`id` INTEGER NOT NULL, `base_theme_id` INTEGER NOT NULL, `theme_json` TEXT, PRIMARY KEY(`id`))");
                // publish_id is a TEXT primary key declared NOT NULL, so each published entry
                // needs a non-null id string.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tblThemeMadeByUser` (`publish_id` TEXT NOT NULL, `date_add` INTEGER, `cover_url` TEXT, `public_status_code` INTEGER NOT NULL, PRIMARY KEY(`publish_id`))");
                // room_master_table holds the single row whose hash is checked on open. INSERT OR
                // REPLACE overwrites that row if it already exists, so creating the schema again
                // leaves exactly one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88a0230a123bc6060334ef64720c8677')");
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Clears Room's FTS content-sync triggers after a migration. None of the five
                // tables is an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Every table is checked the same way. The code builds the expected TableInfo from
                // its columns with no foreign keys and no indices, reads the actual TableInfo from
                // the file, and returns a failure holding both dumps at the first mismatch, so
                // later tables go unchecked. The Column arguments are name, type affinity,
                // notNull, primary-key position (1 for the key column, 0 otherwise), default
                // value, and source.
                final HashMap<String, TableInfo.Column> _columnsTblthemefavorite = new HashMap<String, TableInfo.Column>(3);
                _columnsTblthemefavorite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthemefavorite.put("themeid", new TableInfo.Column("themeid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // date_add is nullable here and in every other table, which matches the INTEGER
                // column declared without NOT NULL in createAllTables.
                _columnsTblthemefavorite.put("date_add", new TableInfo.Column("date_add", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblthemefavorite = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblthemefavorite = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblthemefavorite = new TableInfo("tblThemeFavorite", _columnsTblthemefavorite, _foreignKeysTblthemefavorite, _indicesTblthemefavorite);
                final TableInfo _existingTblthemefavorite = TableInfo.read(_db, "tblThemeFavorite");
                if (! _infoTblthemefavorite.equals(_existingTblthemefavorite)) {
                    // The message names the table and its entity class, then the expected and the
                    // found layout. Room puts this text in the exception it throws when validation
                    // fails.
                    return new RoomOpenHelper.ValidationResult(false, "tblThemeFavorite(org.x2u.miband4display.entity.ThemeFavorite).\n"
                            + " Expected:\n" + _infoTblthemefavorite + "\n"
                            + " Found:\n" + _existingTblthemefavorite);
                }
                final HashMap<String, TableInfo.Column> _columnsTblthemehistory = new HashMap<String, TableInfo.Column>(2);
                _columnsTblthemehistory.put("themeid", new TableInfo.Column("themeid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthemehistory.put("date_add", new TableInfo.Column("date_add", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblthemehistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblthemehistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblthemehistory = new TableInfo("tblThemeHistory", _columnsTblthemehistory, _foreignKeysTblthemehistory, _indicesTblthemehistory);
                final TableInfo _existingTblthemehistory = TableInfo.read(_db, "tblThemeHistory");
                if (! _infoTblthemehistory.equals(_existingTblthemehistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblThemeHistory(org.x2u.miband4display.entity.ThemeHistory).\n"
                            + " Expected:\n" + _infoTblthemehistory + "\n"
                            + " Found:\n" + _existingTblthemehistory);
                }
                final HashMap<String, TableInfo.Column> _columnsTblthemerequest = new HashMap<String, TableInfo.Column>(5);
                _columnsTblthemerequest.put("themeid", new TableInfo.Column("themeid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthemerequest.put("date_add", new TableInfo.Column("date_add", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthemerequest.put("request_id", new TableInfo.Column("request_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthemerequest.put("request_content", new TableInfo.Column("request_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // request_status_code is notNull true, so any change to its NOT NULL clause in
                // createAllTables must be made here as well, or validation fails on a fresh
                // database.
                _columnsTblthemerequest.put("request_status_code", new TableInfo.Column("request_status_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblthemerequest = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblthemerequest = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblthemerequest = new TableInfo("tblThemeRequest", _columnsTblthemerequest, _foreignKeysTblthemerequest, _indicesTblthemerequest);
                final TableInfo _existingTblthemerequest = TableInfo.read(_db, "tblThemeRequest");
                if (! _infoTblthemerequest.equals(_existingTblthemerequest)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblThemeRequest(org.x2u.miband4display.entity.ThemeRequest).\n"
                            + " Expected:\n" + _infoTblthemerequest + "\n"
                            + " Found:\n" + _existingTblthemerequest);
                }
                final HashMap<String, TableInfo.Column> _columnsTblthemeusermaking = new HashMap<String, TableInfo.Column>(3);
                _columnsTblthemeusermaking.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthemeusermaking.put("base_theme_id", new TableInfo.Column("base_theme_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthemeusermaking.put("theme_json", new TableInfo.Column("theme_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblthemeusermaking = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblthemeusermaking = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblthemeusermaking = new TableInfo("tblThemeUserMaking", _columnsTblthemeusermaking, _foreignKeysTblthemeusermaking, _indicesTblthemeusermaking);
                final TableInfo _existingTblthemeusermaking = TableInfo.read(_db, "tblThemeUserMaking");
                if (! _infoTblthemeusermaking.equals(_existingTblthemeusermaking)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblThemeUserMaking(org.x2u.miband4display.entity.ThemeUserMaking).\n"
                            + " Expected:\n" + _infoTblthemeusermaking + "\n"
                            + " Found:\n" + _existingTblthemeusermaking);
                }
                final HashMap<String, TableInfo.Column> _columnsTblthememadebyuser = new HashMap<String, TableInfo.Column>(4);
                // This is the only table keyed by a TEXT column. Its notNull flag is true to match
                // the NOT NULL in its CREATE statement.
                _columnsTblthememadebyuser.put("publish_id", new TableInfo.Column("publish_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthememadebyuser.put("date_add", new TableInfo.Column("date_add", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthememadebyuser.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTblthememadebyuser.put("public_status_code", new TableInfo.Column("public_status_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblthememadebyuser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblthememadebyuser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblthememadebyuser = new TableInfo("tblThemeMadeByUser", _columnsTblthememadebyuser, _foreignKeysTblthememadebyuser, _indicesTblthememadebyuser);
                final TableInfo _existingTblthememadebyuser = TableInfo.read(_db, "tblThemeMadeByUser");
                if (! _infoTblthememadebyuser.equals(_existingTblthememadebyuser)) {
                    return new RoomOpenHelper.ValidationResult(false, "tblThemeMadeByUser(org.x2u.miband4display.entity.ThemeMadeByUser).\n"
                            + " Expected:\n" + _infoTblthememadebyuser + "\n"
                            + " Found:\n" + _existingTblthememadebyuser);
                }
                // Reached only when all five tables match. The null message signals success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "88a0230a123bc6060334ef64720c8677", "38fe473386551960775f150f1d8031dd");
        // The RoomOpenHelper becomes the callback of the platform helper built by the configured
        // factory, so create, upgrade and open events from SQLite reach the delegate above. The
        // database file name comes from the configuration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO type to the type converters it needs. Every list here is empty because no
        // listed DAO requires a converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ThemeFavoriteDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ThemeHistoryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ThemeRequestDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ThemeUserMakingDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ThemeMadeByUserDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty. The tracker watches
        // the five named tables and notifies observers after writes touch them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tblThemeFavorite","tblThemeHistory","tblThemeRequest","tblThemeUserMaking","tblThemeMadeByUser");
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so this returns an empty list and any schema change
        // between versions relies on what the builder supplies.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
            ) {
        // Empty because no auto-migration here needs a spec class, which matches the empty list
        // returned above.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public ThemeFavoriteDao themeDao() {
        // Double-checked locking. The fast path reads the volatile field without taking a lock.
        // The second null check inside synchronized stops two threads that both saw null from
        // building two instances. All three accessors lock on this same database object, so their
        // first builds run one at a time.
        if (_themeDao != null) {
            return _themeDao;
        } else {
            synchronized(this) {
                if(_themeDao == null) {
                    // The accessor's type is ThemeFavoriteDao, and the instance behind it is
                    // ThemeFavoriteDao_Impl.
                    _themeDao = new ThemeFavoriteDao_Impl(this);
                }
                return _themeDao;
            }
        }
    }

    @Override
    public ThemeHistoryDao themeHistoryDao() {
        if (_themeHistoryDao != null) {
            return _themeHistoryDao;
        } else {
            synchronized(this) {
                if(_themeHistoryDao == null) {
                    // Built lazily with the same double-checked pattern, and it is given this
                    // database for its queries.
                    _themeHistoryDao = new ThemeHistoryDaoImpl(this);
                }
                return _themeHistoryDao;
            }
        }
    }

    @Override
    public ThemeRequestDao themeRequestDao() {
        if (_themeRequestDao != null) {
            return _themeRequestDao;
        } else {
            synchronized(this) {
                if(_themeRequestDao == null) {
                    // The accessor's type is ThemeRequestDao, and the instance behind it is
                    // ThemeRequestDao_Impl.
                    _themeRequestDao = new ThemeRequestDao_Impl(this);
                }
                // Returned from inside the lock so the caller gets the instance that was stored,
                // whether this thread built it or another thread did.
                return _themeRequestDao;
            }
        }
    }
}
