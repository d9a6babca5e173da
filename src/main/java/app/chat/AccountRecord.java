/*
 * Carries schedule-settings arguments between Android components as a Parcelable, with generic
 * field names that the accessor methods at the end map to their actual meaning. writeToParcel and
 * the Parcel constructor form one wire format: they handle the same nine fields in the same order,
 * so any field added to one must be added at the same position in the other. AccountRecordCreator
 * rebuilds instances through the Parcel constructor.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ListingModel;

import java.util.ArrayList;
import java.util.List;

public final class AccountRecord implements Parcelable {
    /**
     * Android finds this static field by name when unparcelling, and the creator simply calls the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<AccountRecord> CREATOR = new AccountRecordCreator();
    /**
     * Boxed flags start false, but readValue restores whatever was written, including null, so the
     * getters compare with Boolean.TRUE to treat null as false.
     */
    public Boolean enabled = false;
    public Boolean visible = false;
    public ListingModel.Schedule kind;
    public String firstName;
    public String lastName;
    public String email;
    /**
     * Raw list, but it is written with writeStringList and read back with createStringArrayList,
     * so it must hold only strings.
     */
    public List phones;
    public List<ListingModel.ScheduleEntry> members = new ArrayList();
    public ListingModel.RepeatSettings role;

    public AccountRecord() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; one swapped read shifts
     * every later value in the parcel stream.
     */
    public AccountRecord(Parcel parcel) {
        this.enabled = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.visible = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.kind = (ListingModel.Schedule) parcel.readSerializable();
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.email = parcel.readString();
        this.phones = parcel.createStringArrayList();
        // readList appends into an existing list, so a fresh empty list is set first rather than
        // reusing the one from the field initializer.
        this.members = new ArrayList<>();
        parcel.readList(this.members, ListingModel.ScheduleEntry.class.getClassLoader());
        this.role = (ListingModel.RepeatSettings) parcel.readSerializable();
    }

    @Override
    public final int describeContents() {
        // Zero means the parcelled form carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.enabled);
        parcel.writeValue(this.visible);
        // kind and role go through Java serialization, so their ListingModel types must stay
        // Serializable for this to work.
        parcel.writeSerializable(this.kind);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.email);
        parcel.writeStringList(this.phones);
        parcel.writeList(this.members);
        parcel.writeSerializable(this.role);
    }

    // What the schedule settings screen is opened with ("INTENT_DATA"): these name the fields by
    // their use there.
    public final boolean getEdit() { return Boolean.TRUE.equals(this.enabled); }
    public final void setEdit(boolean edit) { this.enabled = edit; }
    /** True when only one occurrence of a repeating series is edited. */
    public final boolean getSingleOfRepeat() { return Boolean.TRUE.equals(this.visible); }
    public final void setSingleOfRepeat(boolean single) { this.visible = single; }
    /**
     * Alias of getSingleOfRepeat that reads the same visible field, so setRepetition and
     * setSingleOfRepeat overwrite each other.
     */
    public final boolean getRepetition() { return getSingleOfRepeat(); }
    public final void setRepetition(boolean repetition) { setSingleOfRepeat(repetition); }
    /** Id of the schedule or series that is edited. */
    public final String getScheduleId() { return this.firstName; }
    public final void setScheduleId(String scheduleId) { this.firstName = scheduleId; }
    /** Chat room the schedule belongs to; phones then holds the ids of that room's members. */
    public final String getChatRoomId() { return this.lastName; }
    public final void setChatRoomId(String chatRoomId) { this.lastName = chatRoomId; }
    public final ListingModel.Schedule getSchedule() { return this.kind; }
    public final void setSchedule(ListingModel.Schedule schedule) { this.kind = schedule; }
    public final List<ListingModel.ScheduleEntry> getRepeatSchedules() { return this.members; }
    public final void setRepeatSchedules(List<ListingModel.ScheduleEntry> schedules) { this.members = schedules; }
    public final ListingModel.RepeatSettings getRepeatSettings() { return this.role; }
    public final void setRepeatSettings(ListingModel.RepeatSettings settings) { this.role = settings; }
}
