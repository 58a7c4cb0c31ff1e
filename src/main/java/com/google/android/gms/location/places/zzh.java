/*
 * Rebuilds a PlaceFilter from a Parcel by reading headers up to the end position from zzbfn.zzd,
 * keying each on its low 16 bits, then passing that end to zzbfn.zzaf.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbfn;

import java.util.ArrayList;

public final class zzh implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList userData = null;
        boolean requireOpenNow = false;
        int end = zzbfn.zzd(parcel);
        ArrayList placeIds = null;
        ArrayList placeTypes = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field ids are not contiguous: 1 is placeTypes, 3 is requireOpenNow, 4 is userData
            // read with zzo.CREATOR, and 6 is placeIds. Ids 2, 5 and any others go to zzbfn.zzb,
            // and fields that never appear keep null or false.
            switch (65535 & header) {
                case 1:
                    placeTypes = zzbfn.zzab(parcel, header);
                    break;
                case 3:
                    requireOpenNow = zzbfn.zzc(parcel, header);
                    break;
                case 4:
                    userData = zzbfn.zzc(parcel, header, zzo.CREATOR);
                    break;
                case 6:
                    placeIds = zzbfn.zzac(parcel, header);
                    break;
                default:
                    zzbfn.zzb(parcel, header);
                    break;
            }
        }
        zzbfn.zzaf(parcel, end);
        return new PlaceFilter(placeTypes, requireOpenNow, placeIds, userData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceFilter[size];
    }
}
