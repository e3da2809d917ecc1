/*
 * Reads and writes the application_scan_result table through Room's low-level API. Writes go
 * through a replacing insertion adapter and two shared UPDATE statements, each run inside its own
 * transaction on the single RoomDatabase held in __db. Reads return LiveData that re-runs a SELECT
 * whenever Room's invalidation tracker reports a change to the table, mapping every row to an
 * AppItem. The three flags are stored as 0/1 integers. Bind indexes in each adapter must follow
 * the column order in its SQL text.
 */
package app.scan.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.scan.entity.AppItem;

public final class ApplicationScanDaoImpl implements ApplicationScanDao {
    private final RoomDatabase __db;
    /**
     * Backs insertOrReplace. A row that conflicts with the new one on a unique or primary key is
     * removed, and the new row is written in its place.
     */
    private final EntityInsertionAdapter<AppItem> __insertAdapterOfAppItem;
    /**
     * Used by updateCountByPackage. One statement object is shared between calls and is acquired
     * and released around each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateCountByPackage;
    /**
     * Used by updateEnabled, acquired and released around each call in the same way.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateEnabled;

    /**
     * Builds the insertion adapters and the shared UPDATE statements, which supply only SQL text
     * and bind logic.
     */
    public ApplicationScanDaoImpl(RoomDatabase database) {
        this.__db = database;
        // The INSERT OR IGNORE adapter is built but never kept
        new EntityInsertionAdapter<AppItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `application_scan_result` (`isChecked`,`showDetail`,`isEnable`,`id`,`name`,`namePackage`,`countNotification`,`lastModified`,`threeNotif`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppItem appItem) {
                statement.bindLong(1, appItem.isChecked() ? 1L : 0L);
                statement.bindLong(2, appItem.getShowDetail() ? 1L : 0L);
                statement.bindLong(3, appItem.isEnable() ? 1L : 0L);
                statement.bindLong(4, appItem.getId());
                if (appItem.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, appItem.getName());
                }
                if (appItem.getNamePackage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, appItem.getNamePackage());
                }
                statement.bindLong(7, appItem.getCountNotification());
                statement.bindLong(8, appItem.getLastModified());
                if (appItem.getThreeNotif() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, appItem.getThreeNotif());
                }
            }
        };
        this.__insertAdapterOfAppItem = new EntityInsertionAdapter<AppItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `application_scan_result` (`isChecked`,`showDetail`,`isEnable`,`id`,`name`,`namePackage`,`countNotification`,`lastModified`,`threeNotif`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppItem appItem) {
                // Booleans are written as 1 or 0, and the readers below turn any nonzero value
                // back into true.
                statement.bindLong(1, appItem.isChecked() ? 1L : 0L);
                statement.bindLong(2, appItem.getShowDetail() ? 1L : 0L);
                statement.bindLong(3, appItem.isEnable() ? 1L : 0L);
                // nullif writes an id of 0 as NULL. Any other id is written unchanged.
                statement.bindLong(4, appItem.getId());
                if (appItem.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, appItem.getName());
                }
                if (appItem.getNamePackage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, appItem.getNamePackage());
                }
                statement.bindLong(7, appItem.getCountNotification());
                statement.bindLong(8, appItem.getLastModified());
                if (appItem.getThreeNotif() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, appItem.getThreeNotif());
                }
            }
        };
        this.__preparedStmtOfUpdateEnabled = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE application_scan_result SET isEnable = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateCountByPackage = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Updates every row carrying the given package name, not just one, setting count
                // and timestamp together.
                return "UPDATE application_scan_result SET countNotification = ?, lastModified = ? WHERE namePackage = ?";
            }
        };
    }

    /**
     * All items go in one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back the whole batch. An empty array commits with no change.
     */
    @Override
    public void insertOrReplace(AppItem... appItems) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfAppItem.insert(appItems);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateEnabled(int id, int isEnable) {
        this.__db.assertNotSuspendingTransaction();
        // Parameters are bound before the transaction starts. The release in the finally block
        // returns the shared statement even when the update throws, so later calls can acquire it
        // again.
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateEnabled.acquire();
        // isEnable is written as given. Readers treat any nonzero value as enabled, so 0 and 1 are
        // the meaningful inputs.
        statement.bindLong(1, isEnable);
        statement.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateEnabled.release(statement);
        }
    }

    @Override
    public void updateCountByPackage(String packageName, int countNotification, long lastModified) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateCountByPackage.acquire();
        statement.bindLong(1, countNotification);
        statement.bindLong(2, lastModified);
        // A null packageName binds NULL. "namePackage = NULL" matches no row in SQL, so the call
        // then changes nothing.
        if (packageName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, packageName);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateCountByPackage.release(statement);
        }
    }

    @Override
    public LiveData<List<AppItem>> observeAll() {
        // The query object is acquired once and reused every time the LiveData re-runs call(). It
        // is released only in the callable's finalize, when the garbage collector reclaims it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM application_scan_result ORDER BY lastModified DESC", 0);
        // Naming the table makes Room re-run call() after each change to application_scan_result
        // while the LiveData is active. The false argument means the query is not wrapped in a
        // transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"application_scan_result"}, false, new Callable<List<AppItem>>() {
            @Override
            public List<AppItem> call() throws Exception {
                Cursor cursor = DBUtil.query(ApplicationScanDaoImpl.this.__db, query, false, null);
                try {
                    // Column indexes are looked up by name on each run. A missing column throws
                    // rather than reading the wrong field.
                    int indexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    int indexOfShowDetail = CursorUtil.getColumnIndexOrThrow(cursor, "showDetail");
                    int indexOfIsEnable = CursorUtil.getColumnIndexOrThrow(cursor, "isEnable");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfNamePackage = CursorUtil.getColumnIndexOrThrow(cursor, "namePackage");
                    int indexOfCountNotification = CursorUtil.getColumnIndexOrThrow(cursor, "countNotification");
                    int indexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int indexOfThreeNotif = CursorUtil.getColumnIndexOrThrow(cursor, "threeNotif");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes id, name, package, count, timestamp and
                        // threeNotif. The three flags are not constructor arguments and are set
                        // from their 0/1 columns afterwards.
                        AppItem appItem = new AppItem(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfNamePackage), cursor.getInt(indexOfCountNotification), cursor.getLong(indexOfLastModified), cursor.getString(indexOfThreeNotif));
                        appItem.setChecked(cursor.getInt(indexOfIsChecked) != 0);
                        appItem.setShowDetail(cursor.getInt(indexOfShowDetail) != 0);
                        appItem.setEnable(cursor.getInt(indexOfIsEnable) != 0);
                        arrayList.add(appItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the acquired query once the callable is collected, since call() may run
                // many times and cannot release it itself.
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<AppItem>> observeSortedByName() {
        // "isEnable == 0" is 0 for enabled rows and 1 for disabled ones, so enabled apps come
        // first, and each group is sorted by name ignoring case. Enabled "beta" and "alpha" with
        // disabled "Alpha" come out as alpha, beta, Alpha.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM application_scan_result ORDER BY isEnable == 0, name COLLATE NOCASE ASC", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"application_scan_result"}, false, new Callable<List<AppItem>>() {
            @Override
            public List<AppItem> call() throws Exception {
                Cursor cursor = DBUtil.query(ApplicationScanDaoImpl.this.__db, query, false, null);
                try {
                    int indexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    int indexOfShowDetail = CursorUtil.getColumnIndexOrThrow(cursor, "showDetail");
                    int indexOfIsEnable = CursorUtil.getColumnIndexOrThrow(cursor, "isEnable");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfNamePackage = CursorUtil.getColumnIndexOrThrow(cursor, "namePackage");
                    int indexOfCountNotification = CursorUtil.getColumnIndexOrThrow(cursor, "countNotification");
                    int indexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int indexOfThreeNotif = CursorUtil.getColumnIndexOrThrow(cursor, "threeNotif");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Same mapping as observeAll; only the row order differs.
                        AppItem appItem = new AppItem(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfNamePackage), cursor.getInt(indexOfCountNotification), cursor.getLong(indexOfLastModified), cursor.getString(indexOfThreeNotif));
                        appItem.setChecked(cursor.getInt(indexOfIsChecked) != 0);
                        appItem.setShowDetail(cursor.getInt(indexOfShowDetail) != 0);
                        appItem.setEnable(cursor.getInt(indexOfIsEnable) != 0);
                        arrayList.add(appItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
