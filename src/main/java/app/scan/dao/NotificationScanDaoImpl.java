/*
 * Reads and writes the notification_scan_result table through Room's low-level API. Single items
 * are added with an ignoring insert, batches are removed by id, and the isChecked flag is set per
 * row or for a whole package. Each write runs in its own transaction on __db. Readers either count
 * a package's rows at once or return LiveData that re-runs a SELECT whenever the invalidation
 * tracker sees the table change. Each row is mapped to a NotificationItem with isChecked stored as
 * 0/1, and every list comes back newest first by lastModified.
 */
package app.scan.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

import app.scan.entity.NotificationItem;

public final class NotificationScanDaoImpl implements NotificationScanDao {
    private final RoomDatabase __db;
    /**
     * Backs delete. It matches rows only by id, so an item's other fields play no part.
     */
    private final EntityDeletionOrUpdateAdapter<NotificationItem> __deletionAdapterOfNotificationItem;
    /**
     * Backs insert. On a conflict with an existing key, the stored row is kept and the new item is
     * dropped without error.
     */
    private final EntityInsertionAdapter<NotificationItem> __insertionAdapterOfNotificationItem;
    /**
     * Used by setCheckedById, acquired and released around each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetCheckedById;
    /**
     * Used by setCheckedByPackage, acquired and released around each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetCheckedByPackage;

    public NotificationScanDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfNotificationItem = new EntityInsertionAdapter<NotificationItem>(database) {
            @Override
            public String createQuery() {
                // The column list and bind indexes 1–6 must stay in the same order. The id at
                // index 2 goes through nullif, so an id of 0 is written as NULL.
                return "INSERT OR IGNORE INTO `notification_scan_result` (`isChecked`,`id`,`name`,`namePackage`,`text`,`lastModified`) VALUES (?,nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotificationItem notificationItem) {
                // isChecked is written as 1 or 0, and the readers map any nonzero value back to
                // true.
                statement.bindLong(1, notificationItem.isChecked() ? 1L : 0L);
                statement.bindLong(2, notificationItem.getId());
                // Name, package and text may be null and are then bound as SQL NULL.
                if (notificationItem.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, notificationItem.getName());
                }
                if (notificationItem.getNamePackage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, notificationItem.getNamePackage());
                }
                if (notificationItem.getText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, notificationItem.getText());
                }
                statement.bindLong(6, notificationItem.getLastModified());
            }
        };
        // The INSERT OR REPLACE adapter is built but never kept
        new EntityInsertionAdapter<NotificationItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notification_scan_result` (`isChecked`,`id`,`name`,`namePackage`,`text`,`lastModified`) VALUES (?,nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotificationItem notificationItem) {
                statement.bindLong(1, notificationItem.isChecked() ? 1L : 0L);
                statement.bindLong(2, notificationItem.getId());
                if (notificationItem.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, notificationItem.getName());
                }
                if (notificationItem.getNamePackage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, notificationItem.getNamePackage());
                }
                if (notificationItem.getText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, notificationItem.getText());
                }
                statement.bindLong(6, notificationItem.getLastModified());
            }
        };
        this.__deletionAdapterOfNotificationItem = new EntityDeletionOrUpdateAdapter<NotificationItem>(database) {
            @Override
            public String createQuery() {
                // Deletes by id alone. An item whose id is not in the table deletes nothing.
                return "DELETE FROM `notification_scan_result` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotificationItem notificationItem) {
                statement.bindLong(1, notificationItem.getId());
            }
        };
        this.__preparedStmtOfSetCheckedByPackage = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE notification_scan_result SET isChecked = ? WHERE namePackage = ?";
            }
        };
        this.__preparedStmtOfSetCheckedById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE notification_scan_result SET isChecked = ? WHERE id = ?";
            }
        };
    }

    /**
     * Because of OR IGNORE, inserting an item whose key already exists leaves the stored row
     * unchanged, including its isChecked flag.
     */
    @Override
    public void insert(NotificationItem notificationItem) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNotificationItem.insert(notificationItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(NotificationItem... notificationItems) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple binds and runs the DELETE once per item. Since all of them run in one
            // transaction, a failure part way rolls back the deletions already made. An empty
            // array commits with no change.
            this.__deletionAdapterOfNotificationItem.handleMultiple(notificationItems);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Sets the flag on every row of the package in one statement. Three notifications from the
     * same package are checked or unchecked together.
     */
    @Override
    public void setCheckedByPackage(String packageName, int isChecked) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfSetCheckedByPackage.acquire();
        statement.bindLong(1, isChecked);
        // A null packageName binds NULL, which "namePackage = ?" cannot match, so nothing is
        // updated.
        if (packageName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, packageName);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetCheckedByPackage.release(statement);
        }
    }

    /**
     * Targets rows by id. An id not in the table updates nothing.
     */
    @Override
    public void setCheckedById(int id, int isChecked) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfSetCheckedById.acquire();
        // The value is written as given, but observeByChecked filters on the exact stored value. A
        // value such as 2 would be shown as checked by readers yet matched by neither 0 nor 1.
        statement.bindLong(1, isChecked);
        statement.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetCheckedById.release(statement);
        }
    }

    @Override
    public LiveData<List<NotificationItem>> observeAll() {
        // The query is acquired once here and reused for every re-run of call().
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notification_scan_result ORDER BY lastModified DESC", 0);
        // Re-runs call() after each change to notification_scan_result while the LiveData is
        // observed.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"notification_scan_result"}, false, new Callable<List<NotificationItem>>() {
            @Override
            public List<NotificationItem> call() throws Exception {
                Cursor cursor = DBUtil.query(NotificationScanDaoImpl.this.__db, query, false, null);
                try {
                    // Indexes are resolved by column name on each run. A missing column throws.
                    int indexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfNamePackage = CursorUtil.getColumnIndexOrThrow(cursor, "namePackage");
                    int indexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int indexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes id, name, package, text and timestamp. isChecked
                        // is not a constructor argument and is set from its 0/1 column afterwards.
                        NotificationItem notificationItem = new NotificationItem(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfNamePackage), cursor.getString(indexOfText), cursor.getLong(indexOfLastModified));
                        notificationItem.setChecked(cursor.getInt(indexOfIsChecked) != 0);
                        arrayList.add(notificationItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the shared query once the callable is collected, since call() may run
                // many times.
                query.release();
            }
        });
    }

    /**
     * Unlike the observers, this runs once on the calling thread and returns a plain count. The
     * query is released in the finally block right after the cursor is read.
     */
    @Override
    public int countByPackage(String packageName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notification_scan_result WHERE namePackage = ?", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        // The parameter is bound first and the check comes just before the query runs.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // COUNT(*) without GROUP BY yields one row, so the 0 fallback only covers a cursor
            // with no row. A null packageName matches nothing and counts 0.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same SQL and mapping as observeAll. Each call builds its own query and LiveData, so two
     * observers run two separate queries.
     */
    @Override
    public LiveData<List<NotificationItem>> observeAllEntries() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notification_scan_result ORDER BY lastModified DESC", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"notification_scan_result"}, false, new Callable<List<NotificationItem>>() {
            @Override
            public List<NotificationItem> call() throws Exception {
                Cursor cursor = DBUtil.query(NotificationScanDaoImpl.this.__db, query, false, null);
                try {
                    int indexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfNamePackage = CursorUtil.getColumnIndexOrThrow(cursor, "namePackage");
                    int indexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int indexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        NotificationItem notificationItem = new NotificationItem(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfNamePackage), cursor.getString(indexOfText), cursor.getLong(indexOfLastModified));
                        notificationItem.setChecked(cursor.getInt(indexOfIsChecked) != 0);
                        arrayList.add(notificationItem);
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

    /**
     * The filter value is bound once when the LiveData is built. Watching another value needs a
     * new LiveData from a new call. Rows match only on the exact stored value, so 1 finds checked
     * rows and 0 unchecked ones.
     */
    @Override
    public LiveData<List<NotificationItem>> observeByChecked(int isChecked) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notification_scan_result WHERE isChecked = ? ORDER BY lastModified DESC", 1);
        query.bindLong(1, isChecked);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"notification_scan_result"}, false, new Callable<List<NotificationItem>>() {
            @Override
            public List<NotificationItem> call() throws Exception {
                Cursor cursor = DBUtil.query(NotificationScanDaoImpl.this.__db, query, false, null);
                try {
                    int indexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfNamePackage = CursorUtil.getColumnIndexOrThrow(cursor, "namePackage");
                    int indexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int indexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        NotificationItem notificationItem = new NotificationItem(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfNamePackage), cursor.getString(indexOfText), cursor.getLong(indexOfLastModified));
                        notificationItem.setChecked(cursor.getInt(indexOfIsChecked) != 0);
                        arrayList.add(notificationItem);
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

    /**
     * Same SQL and mapping as observeByPackage. The package is bound once, when the LiveData is
     * created.
     */
    @Override
    public LiveData<List<NotificationItem>> observeByPackageList(String packageName) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notification_scan_result WHERE namePackage = ? ORDER BY lastModified DESC", 1);
        // A null package binds NULL, which "namePackage = ?" never matches, so the list is always
        // empty.
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"notification_scan_result"}, false, new Callable<List<NotificationItem>>() {
            @Override
            public List<NotificationItem> call() throws Exception {
                Cursor cursor = DBUtil.query(NotificationScanDaoImpl.this.__db, query, false, null);
                try {
                    int indexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfNamePackage = CursorUtil.getColumnIndexOrThrow(cursor, "namePackage");
                    int indexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int indexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        NotificationItem notificationItem = new NotificationItem(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfNamePackage), cursor.getString(indexOfText), cursor.getLong(indexOfLastModified));
                        notificationItem.setChecked(cursor.getInt(indexOfIsChecked) != 0);
                        arrayList.add(notificationItem);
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

    /**
     * Returns every notification of one package, newest first, and re-runs on any change to the
     * table, including changes to other packages' rows.
     */
    @Override
    public LiveData<List<NotificationItem>> observeByPackage(String packageName) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notification_scan_result WHERE namePackage = ? ORDER BY lastModified DESC", 1);
        // As in observeByPackageList, a null package yields an empty list.
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"notification_scan_result"}, false, new Callable<List<NotificationItem>>() {
            @Override
            public List<NotificationItem> call() throws Exception {
                Cursor cursor = DBUtil.query(NotificationScanDaoImpl.this.__db, query, false, null);
                try {
                    int indexOfIsChecked = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexOfNamePackage = CursorUtil.getColumnIndexOrThrow(cursor, "namePackage");
                    int indexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int indexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each row becomes a new NotificationItem, so every re-run hands observers
                        // fresh objects rather than updated ones.
                        NotificationItem notificationItem = new NotificationItem(cursor.getInt(indexOfId), cursor.getString(indexOfName), cursor.getString(indexOfNamePackage), cursor.getString(indexOfText), cursor.getLong(indexOfLastModified));
                        notificationItem.setChecked(cursor.getInt(indexOfIsChecked) != 0);
                        arrayList.add(notificationItem);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the acquired query when the callable is collected.
                query.release();
            }
        });
    }
}
