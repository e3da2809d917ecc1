/*
 * Room's implementation of the scanned-result database creates, drops and validates one
 * scanned_result table, tracks changes to it and supplies its DAO. createOpenHelper wraps a
 * RoomOpenHelper delegate for schema version 2 in the SQLite helper made by the configured
 * factory. When the database opens, the delegate stores the connection and starts the invalidation
 * tracker before any user callback runs. clearAllTables and getScannedResultDao both work against
 * that same open helper, and the DAO is created lazily, once per database object.
 */
package com.rc.features.cyrirex.social_media_cleaner.base.database;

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

public final class ScannedResultDatabase_Impl extends ScannedResultDatabase {
    private volatile ScannedResultDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The identity hash passed here must equal the one written into room_master_table. Version 2
        // added the MediaStore uri, which scoped storage deletes and opens by. Room
        // compares them on open to detect a file whose schema the code does not match.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Ten columns, all NOT NULL, and id is the AUTOINCREMENT primary key, so SQLite
                // never reuses an id, even after rows are deleted. Names and types here must match
                // onValidateSchema exactly.
                db.execSQL("CREATE TABLE IF NOT EXISTS `scanned_result` (`isChecked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` TEXT NOT NULL, `dateGroupType` TEXT NOT NULL, `sizeGroupType` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Keeps the identity hash in the single row with id 42, and INSERT OR REPLACE
                // keeps that row unique when the tables are created again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b0c3f4e2a1d4e7f9c8b6a5d4e3f2a1b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Reached through the destructive fallback set in the builder. After the table is
                // dropped, each registered callback is told that a destructive migration happened.
                db.execSQL("DROP TABLE IF EXISTS `scanned_result`");
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and the invalidation tracker set up before any
                // callback's onOpen, so callbacks that query or observe already work against a
                // tracked database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();

                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text-search sync triggers before migrating; no FTS table is
                // declared here.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsScannedResult = new HashMap<>(10);
                // Each Column gives the name, SQL type, a not-null flag, the primary-key position
                // (0 for none) and a null default. Only id has position 1, matching its PRIMARY
                // KEY.
                _columnsScannedResult.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, 1));
                _columnsScannedResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsScannedResult.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
                _columnsScannedResult.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                _columnsScannedResult.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsScannedResult.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
                _columnsScannedResult.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsScannedResult.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsScannedResult.put("dateGroupType", new TableInfo.Column("dateGroupType", "TEXT", true, 0, null, 1));
                _columnsScannedResult.put("sizeGroupType", new TableInfo.Column("sizeGroupType", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysScannedResult = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesScannedResult = new HashSet<>(0);
                final TableInfo _infoScannedResult = new TableInfo("scanned_result", _columnsScannedResult, _foreignKeysScannedResult, _indicesScannedResult);
                // Reads the live table's columns, foreign keys and indices. If the file lacks the
                // uri column, for example, the two TableInfos differ and the result is invalid,
                // with both descriptions in the message.
                final TableInfo _existingScannedResult = TableInfo.read(_db, "scanned_result");
                if (!_infoScannedResult.equals(_existingScannedResult)) {
                    return new RoomOpenHelper.ValidationResult(false, "scanned_result(com.rc.features.cyrirex.social_media_cleaner.base.models.data.ScannedResult)." + "\n Expected:\n" + _infoScannedResult + "\n" + " Found:\n" + _existingScannedResult);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b0c3f4e2a1d4e7f9c8b6a5d4e3f2a1b", "380744efc9db20101a476ae342b1c463");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _builder.name(config.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the delete, the checkpoint and VACUUM all
        // block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `scanned_result`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it runs even if the delete fails. A FULL checkpoint copies the
            // write-ahead log into the main file before VACUUM shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so the step is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only scanned_result is tracked, with no shadow tables or views, so observers of queries
        // on it are notified after writes to that table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scanned_result");
    }


    @Override
    public com.rc.features.cyrirex.social_media_cleaner.base.database.ScannedResultDao getScannedResultDao() {
        // Double-checked on the volatile field. The unlocked read serves the common case, and the
        // recheck under the lock keeps two threads from making two DAOs.
        if (dao != null) {
            return dao;
        } else {
            synchronized (this) {
                if (dao == null) {
                    dao = new ScannedResultDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
