/*
 * Parcelable argument holder for the repeat settings screen: a flag, a parent id kept in title,
 * and a list of schedule entries, plus settings, two dates and repeat info. writeToParcel and the
 * Parcel constructor handle the same seven fields in the same order. Null dates are sent as -1.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ListingModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TaskRecord implements Parcelable {
    public static final Parcelable.Creator<TaskRecord> CREATOR = new TaskRecordCreator();
    /**
     * No default, so it is null until set; isEdit reads null as false.
     */
    public Boolean enabled;
    public String title;
    public List<ListingModel.ScheduleEntry> tags;
    public ListingModel.RepeatSettings kind;
    public Date createdAt;
    public Date dueAt;
    public ListingModel.RepeatInfo status;

    /**
     * Starts tags as an empty list so a freshly built record returns a non-null list from
     * getRepeatSchedules.
     */
    public TaskRecord() {
        this.tags = new ArrayList<>();
    }

    /**
     * Reads in the same order as writeToParcel; tags is refilled by readList, which appends into
     * the fresh list.
     */
    public TaskRecord(Parcel parcel) {
        this.enabled = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.title = parcel.readString();
        this.tags = new ArrayList<>();
        parcel.readList(this.tags, ListingModel.ScheduleEntry.class.getClassLoader());
        this.kind = (ListingModel.RepeatSettings) parcel.readSerializable();
        // -1 marks a missing date
        long lCreatedAt = parcel.readLong();
        this.createdAt = lCreatedAt != -1 ? new Date(lCreatedAt) : null;
        long lDueAt = parcel.readLong();
        this.dueAt = lDueAt != -1 ? new Date(lDueAt) : null;
        this.status = (ListingModel.RepeatInfo) parcel.readSerializable();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.enabled);
        parcel.writeString(this.title);
        parcel.writeList(this.tags);
        parcel.writeSerializable(this.kind);
        // Same scheme as the reader: null becomes -1, any other date becomes its epoch
        // milliseconds.
        parcel.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        parcel.writeLong(this.dueAt != null ? this.dueAt.getTime() : -1);
        parcel.writeSerializable(this.status);
    }

    // What the repeat settings screen is opened with ("INTENT_DATA"): these name the fields by
    // their use there.
    public final boolean isEdit() { return Boolean.TRUE.equals(this.enabled); }
    /**
     * The parent id is stored in title.
     */
    public final String getParentSid() { return this.title; }
    public final List<ListingModel.ScheduleEntry> getRepeatSchedules() { return this.tags; }
}
