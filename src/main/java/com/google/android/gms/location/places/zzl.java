package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbfn;

public final class zzl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = zzbfn.zzd(parcel);
        String first = null;
        String second = null;
        String third = null;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    code = zzbfn.zzg(parcel, header);
                    break;
                case 2:
                    first = zzbfn.zzq(parcel, header);
                    break;
                case 3:
                    second = zzbfn.zzq(parcel, header);
                    break;
                case 4:
                    third = zzbfn.zzq(parcel, header);
                    break;
                default:
                    zzbfn.zzb(parcel, header);
                    break;
            }
        }
        zzbfn.zzaf(parcel, end);
        return new PlaceReport(code, first, second, third);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceReport[size];
    }
}
