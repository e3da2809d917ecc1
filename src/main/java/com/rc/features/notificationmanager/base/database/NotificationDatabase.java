/*
 * Declares the Room database over AppItem and NotificationItem, with one DAO getter per table, and
 * keeps the built instance in a static field. getDatabase uses double-checked locking: the
 * unlocked volatile read serves every call after the first, and the check under the class lock
 * makes two threads racing on first use build only one database.
 */
package com.rc.features.notificationmanager.base.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.scan.dao.ApplicationScanDao;
import app.scan.dao.NotificationScanDao;
import app.scan.entity.AppItem;
import app.scan.entity.NotificationItem;

/**
 * Room database of the notification manager: the apps of the blocker list and the notifications
 * blocked for them. One instance is built per process and handed to every caller.
 */
@Database(entities = {AppItem.class, NotificationItem.class}, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {
    // volatile makes a fully built database visible to threads that read it without taking the
    // lock.
    private static volatile NotificationDatabase instance;

    public abstract ApplicationScanDao appDao();

    public abstract NotificationScanDao notificationDao();

    /**
     * Returns the cached database, building it on first use.
     */
    public static NotificationDatabase getDatabase(Context context) {
        // The field is read once into a local, so the fast path does a single volatile read.
        NotificationDatabase database = instance;
        if (database != null) {
            return database;
        }
        // The second null check under the lock catches a thread that built the database while this
        // one was waiting.
        synchronized (NotificationDatabase.class) {
            if (instance == null) {
                // The application context keeps the cached database from holding on to an
                // Activity or Service.
                instance = Room.databaseBuilder(context.getApplicationContext(), NotificationDatabase.class, "notification_database")
                        // A schema change without a migration wipes the stored rows instead of
                        // failing to open.
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }

    /** Same as getDatabase. */
    public static NotificationDatabase getInstance(Context context) {
        return getDatabase(context);
    }
}
