/*
 * A lock-time option that can travel in an Intent or Bundle through Parcelable: writeToParcel and
 * CREATOR carry the title and duration.
 */
package com.rc.features.applock.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lock-time choice: its title and how long an unlocked app stays unlocked, in milliseconds.
 */
public final class LockTimeItem implements Parcelable {
    private final String title;
    private final long duration;

    public LockTimeItem(String title, long duration) {
        this.title = title;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in createFromParcel, title first and duration
        // second, or the values come back shifted.
        dest.writeString(title);
        dest.writeLong(duration);
    }

    public static final Creator<LockTimeItem> CREATOR = new Creator<LockTimeItem>() {
        @Override
        public LockTimeItem createFromParcel(Parcel source) {
            return new LockTimeItem(source.readString(), source.readLong());
        }

        @Override
        public LockTimeItem[] newArray(int size) {
            return new LockTimeItem[size];
        }
    };
}
