/*
 * Rebuilds an AutocompleteFilter from a Parcel. zzbfn.zzd gives the end position, and a loop reads
 * each int header, using its low 16 bits as the field id. zzbfn.zzaf is called with that end
 * before the constructor runs.
 */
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
        ArrayList typeFilter = null;
        String country = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Ids 1, 2, 3 and 1000 fill flag, typeFilter, country and versionCode, and any other
            // id goes to zzbfn.zzb. Continue and break act alike here because the switch ends the
            // loop body.
            switch (65535 & header) {
                case 1:
                    flag = zzbfn.zzc(parcel, header);
                    continue;
                case 2:
                    typeFilter = zzbfn.zzab(parcel, header);
                    continue;
                case 3:
                    country = zzbfn.zzq(parcel, header);
                    continue;
                case 1000:
                    versionCode = zzbfn.zzg(parcel, header);
                    break;
                default:
                    zzbfn.zzb(parcel, header);
                    break;
            }
        }
        zzbfn.zzaf(parcel, end);
        return new AutocompleteFilter(versionCode, flag, typeFilter, country);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AutocompleteFilter[size];
    }
}
