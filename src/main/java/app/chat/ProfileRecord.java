/*
 * Carries the arguments of the schedule response screens as a Parcelable, storing them in
 * generically named fields that the accessors at the end map to their real meaning. The Parcel
 * constructor reads back exactly what writeToParcel writes, field by field in the same order.
 * Dates travel as epoch milliseconds, with a marker value for null. Boxed numbers and flags travel
 * through writeValue and readValue so that null survives the round trip. ProfileRecordCreator
 * rebuilds instances through the Parcel constructor.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.DownloadSlot;
import app.model.ListingModel;

import java.util.Date;
import java.util.List;

public final class ProfileRecord implements Parcelable {
    public static final Parcelable.Creator<ProfileRecord> CREATOR = new ProfileRecordCreator();
    public String name;
    public String label;
    public String code;
    public Date startDate;
    public Date endDate;
    /**
     * Defaults to 0 for new objects, but after unparcelling it may be null if null was written.
     */
    public Integer count = 0;
    public String note;
    public List<String> labels;
    public ListingModel.Mode mode;
    public ListingModel.RepeatInfo state;
    public DownloadSlot extras;
    /**
     * The five flags default to false, yet each can come back null from readValue; there are no
     * null-safe getters for them here.
     */
    public Boolean archived = false;
    public Boolean pinned = false;
    public Boolean starred = false;
    public Boolean hidden = false;
    public Boolean locked = false;

    public ProfileRecord() {
    }

    /**
     * The read order must mirror writeToParcel line for line, because Parcel values carry no
     * names.
     */
    public ProfileRecord(Parcel parcel) {
        this.name = parcel.readString();
        this.label = parcel.readString();
        this.code = parcel.readString();
        // -1 marks a missing date
        long lStartDate = parcel.readLong();
        this.startDate = lStartDate != -1 ? new Date(lStartDate) : null;
        long lEndDate = parcel.readLong();
        this.endDate = lEndDate != -1 ? new Date(lEndDate) : null;
        // readValue rather than readInt keeps a null count distinct from 0.
        this.count = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.note = parcel.readString();
        this.labels = parcel.createStringArrayList();
        this.mode = (ListingModel.Mode) parcel.readSerializable();
        this.state = (ListingModel.RepeatInfo) parcel.readSerializable();
        // mode, state and extras are restored by Java deserialization, so each of their classes
        // must stay Serializable and compatible across both ends.
        this.extras = (DownloadSlot) parcel.readSerializable();
        this.archived = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.pinned = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.starred = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.hidden = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.locked = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.label);
        parcel.writeString(this.code);
        // For example, a null startDate is written as -1 and read back as null, while a Date with
        // getTime() 5000 is written as 5000 and rebuilt as an equal Date.
        parcel.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        parcel.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        parcel.writeValue(this.count);
        parcel.writeString(this.note);
        parcel.writeStringList(this.labels);
        parcel.writeSerializable(this.mode);
        parcel.writeSerializable(this.state);
        parcel.writeSerializable(this.extras);
        parcel.writeValue(this.archived);
        parcel.writeValue(this.pinned);
        parcel.writeValue(this.starred);
        parcel.writeValue(this.hidden);
        parcel.writeValue(this.locked);
    }

    // What the response screens are opened with ("INTENT_DATA"): these name the fields by their
    // use there (code is the schedule name, label the schedule's id, name the id its answers are
    // filed under).
    public final String getTitle() { return this.code; }
    public final void setTitle(String title) { this.code = title; }
    /**
     * The description is kept in the note field.
     */
    public final String getDescription() { return this.note; }
    public final void setDescription(String description) { this.note = description; }
    public final String getScheduleId() { return this.label; }
    public final void setScheduleId(String scheduleId) { this.label = scheduleId; }
    /** The own answer to the schedule. */
    public final ListingModel.Mode getMember() { return this.mode; }
    public final void setMember(ListingModel.Mode member) { this.mode = member; }
    public final String getSeriesId() { return this.name; }
    public final void setSeriesId(String seriesId) { this.name = seriesId; }
    /** Same slot as the series id, as the detail screen's response button fills it. */
    public final String getOwnerId() { return this.name; }
    /**
     * Setting the owner id replaces any series id set earlier, and the reverse, since both share
     * the name field; the last write wins.
     */
    public final void setOwnerId(String ownerId) { this.name = ownerId; }
    public final ListingModel.RepeatInfo getRepeat() { return this.state; }
    public final void setRepeat(ListingModel.RepeatInfo repeat) { this.state = repeat; }
}
