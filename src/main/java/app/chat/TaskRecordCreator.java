/*
 * Rebuilds TaskRecord objects from a Parcel through its Parcel constructor and allocates typed
 * arrays of them for Android.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaskRecordCreator implements Parcelable.Creator<TaskRecord> {
    @Override
    public final TaskRecord createFromParcel(Parcel parcel) {
        return new TaskRecord(parcel);
    }

    @Override
    public final TaskRecord[] newArray(int size) {
        return new TaskRecord[size];
    }
}
