/*
 * Rebuilds AccountRecord objects from a Parcel through its Parcel constructor and allocates typed
 * arrays of them for Android.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountRecordCreator implements Parcelable.Creator<AccountRecord> {
    @Override
    public final AccountRecord createFromParcel(Parcel parcel) {
        return new AccountRecord(parcel);
    }

    @Override
    public final AccountRecord[] newArray(int size) {
        return new AccountRecord[size];
    }
}
