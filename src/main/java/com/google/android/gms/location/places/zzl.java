/*
 * Rebuilds a PlaceReport from a Parcel with a header loop: the low 16 bits of each header pick the
 * field, and reading stops at the end position from zzbfn.zzd.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbfn;

public final class zzl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = zzbfn.zzd(parcel);
        String placeId = null;
        String tag = null;
        String source = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Here versionCode is field 1 and the three strings are fields 2 to 4. Absent fields
            // stay null, or 0 for versionCode, and unknown ids go to zzbfn.zzb.
            switch (65535 & header) {
                case 1:
                    versionCode = zzbfn.zzg(parcel, header);
                    break;
                case 2:
                    placeId = zzbfn.zzq(parcel, header);
                    break;
                case 3:
                    tag = zzbfn.zzq(parcel, header);
                    break;
                case 4:
                    source = zzbfn.zzq(parcel, header);
                    break;
                default:
                    zzbfn.zzb(parcel, header);
                    break;
            }
        }
        zzbfn.zzaf(parcel, end);
        return new PlaceReport(versionCode, placeId, tag, source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceReport[size];
    }
}
