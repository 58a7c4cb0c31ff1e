/*
 * Stand-in for Google Play services' safe-parcel reader, which no registry serves.
 * An object starts with a header whose size gives its end; each field starts with an int header,
 * the field id in its low 16 bits and the size in its high 16 bits (0xFFFF: the size follows as an int).
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class zzbfn {
    private interface Reader<T> {
        T read(Parcel parcel);
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    private static <T> T read(Parcel parcel, int header, Reader<T> reader) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        T value = size == 0 ? null : reader.read(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static int zzd(Parcel parcel) {
        int size = size(parcel, parcel.readInt());
        return parcel.dataPosition() + size;
    }

    public static void zzb(Parcel parcel, int header) {
        read(parcel, header, p -> null);
    }

    public static int zzg(Parcel parcel, int header) {
        Integer value = read(parcel, header, Parcel::readInt);
        return value == null ? 0 : value;
    }

    public static boolean zzc(Parcel parcel, int header) {
        return zzg(parcel, header) != 0;
    }

    public static String zzq(Parcel parcel, int header) {
        return read(parcel, header, Parcel::readString);
    }

    public static ArrayList<Integer> zzab(Parcel parcel, int header) {
        return read(parcel, header, p -> {
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = p.readInt(); i > 0; i--) {
                list.add(p.readInt());
            }
            return list;
        });
    }

    public static ArrayList<String> zzac(Parcel parcel, int header) {
        return read(parcel, header, Parcel::createStringArrayList);
    }

    public static <T> ArrayList<T> zzc(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return read(parcel, header, p -> p.createTypedArrayList(creator));
    }

    public static void zzaf(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }
}
