/* Stand-in for Google Play services' place user-data type: an element of PlaceFilter's typed list, a safe-parcel with its name as field 1. */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbfn;

public final class zzo {
    final String name;

    zzo(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<zzo> CREATOR = new Parcelable.Creator<zzo>() {
        @Override
        public zzo createFromParcel(Parcel parcel) {
            int end = zzbfn.zzd(parcel);
            String name = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((header & 0xFFFF) == 1) {
                    name = zzbfn.zzq(parcel, header);
                } else {
                    zzbfn.zzb(parcel, header);
                }
            }
            zzbfn.zzaf(parcel, end);
            return new zzo(name);
        }

        @Override
        public zzo[] newArray(int size) {
            return new zzo[size];
        }
    };
}
