/*
 * Declares the Room access to the stored notifications. insert skips a row whose primary key
 * already exists, delete removes rows by primary key, and the updates set the checked flag either
 * for one row or for every row of a package. The LiveData reads are ordered newest first by
 * lastModified and emit again on any change to the table.
 */
package app.scan.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.scan.entity.NotificationItem;

/**
 * Access to the stored blocked notifications (table notification_scan_result).
 */
@Dao
public interface NotificationScanDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(NotificationItem notificationItem);

    @Delete
    void delete(NotificationItem... notificationItems);

    @Query("UPDATE notification_scan_result SET isChecked = :isChecked WHERE namePackage = :packageName")
    void setCheckedByPackage(String packageName, int isChecked);

    @Query("UPDATE notification_scan_result SET isChecked = :isChecked WHERE id = :id")
    void setCheckedById(int id, int isChecked);

    @Query("SELECT * FROM notification_scan_result ORDER BY lastModified DESC")
    LiveData<List<NotificationItem>> observeAll();

    @Query("SELECT COUNT(*) FROM notification_scan_result WHERE namePackage = :packageName")
    int countByPackage(String packageName);

    @Query("SELECT * FROM notification_scan_result ORDER BY lastModified DESC")
    LiveData<List<NotificationItem>> observeAllEntries();

    @Query("SELECT * FROM notification_scan_result WHERE isChecked = :isChecked ORDER BY lastModified DESC")
    LiveData<List<NotificationItem>> observeByChecked(int isChecked);

    /**
     * Returns the same rows in the same order as observeByPackage.
     */
    @Query("SELECT * FROM notification_scan_result WHERE namePackage = :packageName ORDER BY lastModified DESC")
    LiveData<List<NotificationItem>> observeByPackageList(String packageName);

    @Query("SELECT * FROM notification_scan_result WHERE namePackage = :packageName ORDER BY lastModified DESC")
    LiveData<List<NotificationItem>> observeByPackage(String packageName);
}
