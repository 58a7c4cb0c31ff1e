package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbfn;

import java.util.ArrayList;

public final class zzc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean flag = false;
        int end = zzbfn.zzd(parcel);
        ArrayList intList = null;
        String text = null;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    flag = zzbfn.zzc(parcel, header);
                    continue;
                case 2:
                    intList = zzbfn.zzab(parcel, header);
                    continue;
                case 3:
                    text = zzbfn.zzq(parcel, header);
                    continue;
                case 1000:
                    code = zzbfn.zzg(parcel, header);
                    break;
                default:
                    zzbfn.zzb(parcel, header);
                    break;
            }
        }
        zzbfn.zzaf(parcel, end);
        return new AutocompleteFilter(code, flag, intList, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AutocompleteFilter[size];
    }
}
