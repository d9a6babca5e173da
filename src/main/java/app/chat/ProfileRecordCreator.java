/*
 * Rebuilds ProfileRecord objects from a Parcel through its Parcel constructor and allocates typed
 * arrays of them for Android.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileRecordCreator implements Parcelable.Creator<ProfileRecord> {
    @Override
    public final ProfileRecord createFromParcel(Parcel parcel) {
        return new ProfileRecord(parcel);
    }

    @Override
    public final ProfileRecord[] newArray(int size) {
        return new ProfileRecord[size];
    }
}
