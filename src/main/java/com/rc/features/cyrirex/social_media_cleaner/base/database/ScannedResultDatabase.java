/*
 * Keeps one process-wide Room database of scanned results and hands out its DAO through the
 * abstract getter, which Room's generated subclass fills in. Callers go through
 * Companion.getDatabase. It reads the volatile instance field without a lock and builds only under
 * the Companion's lock if the field is still empty, so threads that race build at most one
 * database.
 */
package com.rc.features.cyrirex.social_media_cleaner.base.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScannedResultDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built database once
     * another thread has stored it.
     */
    private static volatile ScannedResultDatabase instance;

    public static final ScannedResultDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(ScannedResultDatabase scannedResultDatabase) {
        instance = scannedResultDatabase;
    }

    public abstract com.rc.features.cyrirex.social_media_cleaner.base.database.ScannedResultDao getScannedResultDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Returns the cached database, building it on first use.
        public final ScannedResultDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ScannedResultDatabase instance = ScannedResultDatabase.getInstance();
            if (instance != null) {
                return instance;
            }
            ScannedResultDatabase scannedResultDatabase2;
            synchronized (this) {
                // Another thread may have built it while this one waited for the lock.
                if (ScannedResultDatabase.getInstance() != null) {
                    return ScannedResultDatabase.getInstance();
                }
                // Uses the application context so the cached database does not hold on to
                // whichever activity first asked for it.
                RoomDatabase.Builder builder = Room.databaseBuilder(
                        context.getApplicationContext(),
                        ScannedResultDatabase.class,
                        "scanned_result_database"
                );
                // When the stored schema version differs and no migration is registered, Room
                // drops and recreates the tables, so scanned rows are lost.
                builder.fallbackToDestructiveMigration();
                RoomDatabase build = builder.build();
                Intrinsics.checkNotNullExpressionValue(build, "Room.databaseBuilder(\n  \u2026uctiveMigration().build()");
                scannedResultDatabase2 = (ScannedResultDatabase) build;
                // Stored only after build returns, so the unlocked check never hands out a
                // half-made instance.
                setInstance(scannedResultDatabase2);
            }
            return scannedResultDatabase2;
        }
    }
}
