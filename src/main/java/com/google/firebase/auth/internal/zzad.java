/*
 * Rebuilds a zzae from a safe-parcel encoding. It reads the header to find the end offset, walks
 * the fields until it reaches that offset, and keeps two long values. Field ids 1 and 2 fill the
 * two values, and any other id is skipped.
 */
package com.google.firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzad implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves its value at 0.
        long firstValue = 0;
        long secondValue = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                firstValue = SafeParcelReader.readLong(parcel, readHeader);
            } else if (fieldId != 2) {
                // Skipping unknown ids lets parcels that carry extra fields still decode.
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                secondValue = SafeParcelReader.readLong(parcel, readHeader);
            }
        }
        // Throws if reading stopped at a position other than the header's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzae(firstValue, secondValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array starts with every slot null.
        return new zzae[size];
    }
}
