/*
 * Declares the Room queries on the app rows, and Room generates the implementation. Inserts
 * replace any row with the same primary key, and the updates target either one id or every row of
 * a package. The two LiveData queries emit again whenever the table changes.
 */
package app.scan.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.scan.entity.AppItem;

/**
 * Access to the notification blocker's app rows (table application_scan_result).
 */
@Dao
public interface ApplicationScanDao {

    /**
     * Nothing to prepare: Room creates the table when the database is first opened.
     */
    default void initialize() {
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(AppItem... appItems);

    /**
     * isEnable is passed as an int, matching the 1 or 0 that Room stores for a Boolean column.
     */
    @Query("UPDATE application_scan_result SET isEnable = :isEnable WHERE id = :id")
    void updateEnabled(int id, int isEnable);

    /**
     * Rows are matched by namePackage, so every row of that package gets the same count and time.
     * A package with no row stays unchanged.
     */
    @Query("UPDATE application_scan_result SET countNotification = :countNotification, lastModified = :lastModified WHERE namePackage = :packageName")
    void updateCountByPackage(String packageName, int countNotification, long lastModified);

    @Query("SELECT * FROM application_scan_result ORDER BY lastModified DESC")
    LiveData<List<AppItem>> observeAll();

    /**
     * Blocked apps first, each group by name.
     */
    @Query("SELECT * FROM application_scan_result ORDER BY isEnable == 0, name COLLATE NOCASE ASC")
    LiveData<List<AppItem>> observeSortedByName();
}
