/*
 * Concrete NotificationDatabase that Room builds. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates the two tables and room_master_table on first open, drops them on a destructive
 * migration, and checks both tables against the expected columns. createInvalidationTracker
 * registers both tables, so observed queries rerun after writes. Each DAO getter builds its DAO
 * lazily, once per database.
 */
package com.rc.features.notificationmanager.base.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.scan.dao.ApplicationScanDao;
import app.scan.dao.ApplicationScanDaoImpl;
import app.scan.dao.NotificationScanDao;
import app.scan.dao.NotificationScanDaoImpl;

/**
 * Room implementation of NotificationDatabase (what Room 2.4.2's compiler would generate; Room
 * finds it by the _Impl name). It creates and checks the two tables and hands out one shared
 * instance of each DAO.
 */
public final class NotificationDatabase_Impl extends NotificationDatabase {
    /**
     * Written into room_master_table on create and given to RoomOpenHelper, which compares it with
     * the stored value when the database opens and refuses to open if that value matches neither
     * this nor the second hash passed below.
     */
    private static final String IDENTITY_HASH = "da94b4aeeef5d91b38666e5546767a88";

    /**
     * Each DAO is created on first request; volatile lets the unlocked check in the getters see a
     * fully built instance.
     */
    private volatile ApplicationScanDao _applicationScanDao;
    private volatile NotificationScanDao _notificationScanDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version the open helper records in the database file; a file stored
        // with another version goes through the migration path instead of onCreate.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These column sets must match onValidateSchema below and the entities.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `application_scan_result` (`isChecked` INTEGER NOT NULL, `showDetail` INTEGER NOT NULL, `isEnable` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namePackage` TEXT, `countNotification` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `threeNotif` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_scan_result` (`isChecked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namePackage` TEXT, `text` TEXT, `lastModified` INTEGER NOT NULL)");
                // room_master_table holds the identity hash in a single row with id 42, which the
                // open check reads back.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps that row single when the tables are created again after
                // a destructive migration.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; room_master_table stays, and
                // createAllTables rewrites its row afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `application_scan_result`");
                _db.execSQL("DROP TABLE IF EXISTS `notification_scan_result`");
                // mCallbacks holds the callbacks added on the database builder and may be null
                // when none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open connection is stored for RoomDatabase first, then the invalidation
                // tracker prepares this connection, all before builder callbacks see it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes the sync triggers of FTS tables before a migration; with no FTS tables
                // in this schema there are none to remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The fourth argument of each column is its primary-key position (1 only for id).
                final HashMap<String, TableInfo.Column> _columnsApps = new HashMap<>(9);
                // Each Column gives the name, the SQLite type, the not-null flag, the key
                // position, the default and its origin; the not-null flags mirror the NOT NULL
                // clauses in createAllTables.
                _columnsApps.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("showDetail", new TableInfo.Column("showDetail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("isEnable", new TableInfo.Column("isEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("namePackage", new TableInfo.Column("namePackage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("countNotification", new TableInfo.Column("countNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApps.put("threeNotif", new TableInfo.Column("threeNotif", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoApps = new TableInfo("application_scan_result", _columnsApps, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read builds the same description from the table's schema info, so
                // equals compares the real table with the expected one, and a missing column or a
                // changed type or nullability fails.
                final TableInfo _existingApps = TableInfo.read(_db, "application_scan_result");
                if (!_infoApps.equals(_existingApps)) {
                    // The failed result carries this expected-against-found text, which Room
                    // reports when it rejects the schema.
                    return new RoomOpenHelper.ValidationResult(false, "application_scan_result(app.scan.entity.AppItem).\n Expected:\n" + _infoApps + "\n Found:\n" + _existingApps);
                }
                // The same check for notification_scan_result and its six columns.
                final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<>(6);
                _columnsNotifications.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("namePackage", new TableInfo.Column("namePackage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotifications.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoNotifications = new TableInfo("notification_scan_result", _columnsNotifications, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingNotifications = TableInfo.read(_db, "notification_scan_result");
                if (!_infoNotifications.equals(_existingNotifications)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_scan_result(app.scan.entity.NotificationItem).\n Expected:\n" + _infoNotifications + "\n Found:\n" + _existingNotifications);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, "fce4737d74656dafc8acd3fdfd317e20");
        // The helper configuration takes the database file name from the builder's configuration
        // and routes open, create and upgrade events to the RoomOpenHelper above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views, so both maps are empty and the tracker watches only
        // the two entity tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // A query can only observe tables listed here; naming another one fails when its observer
        // is created.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "application_scan_result", "notification_scan_result");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure leaves both tables as they were.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `application_scan_result`");
            _db.execSQL("DELETE FROM `notification_scan_result`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file, then VACUUM shrinks it; VACUUM cannot run inside a transaction, so it is
            // skipped while an outer one is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ApplicationScanDao appDao() {
        // Double-checked: the unlocked read returns an existing DAO, and the check under this
        // database's lock makes sure only one is built.
        if (_applicationScanDao != null) {
            return _applicationScanDao;
        }
        synchronized (this) {
            if (_applicationScanDao == null) {
                _applicationScanDao = new ApplicationScanDaoImpl(this);
            }
            return _applicationScanDao;
        }
    }

    @Override
    public NotificationScanDao notificationDao() {
        // Same lazy, once-only creation as appDao, under the same lock.
        if (_notificationScanDao != null) {
            return _notificationScanDao;
        }
        synchronized (this) {
            if (_notificationScanDao == null) {
                _notificationScanDao = new NotificationScanDaoImpl(this);
            }
            return _notificationScanDao;
        }
    }
}
