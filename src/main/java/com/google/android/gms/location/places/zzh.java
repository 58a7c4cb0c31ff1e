package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbfn;

import java.util.ArrayList;

public final class zzh implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList parcelableList = null;
        boolean flag = false;
        int end = zzbfn.zzd(parcel);
        ArrayList stringList = null;
        ArrayList intList = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    intList = zzbfn.zzab(parcel, header);
                    break;
                case 3:
                    flag = zzbfn.zzc(parcel, header);
                    break;
                case 4:
                    parcelableList = zzbfn.zzc(parcel, header, zzo.CREATOR);
                    break;
                case 6:
                    stringList = zzbfn.zzac(parcel, header);
                    break;
                default:
                    zzbfn.zzb(parcel, header);
                    break;
            }
        }
        zzbfn.zzaf(parcel, end);
        return new PlaceFilter(intList, flag, stringList, parcelableList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceFilter[size];
    }
}
