/* Stand-in for Google Play services' AutocompleteFilter: the values zzc reads from a safe-parcel. */
package com.google.android.gms.location.places;

import java.util.ArrayList;

public class AutocompleteFilter {
    final int versionCode;
    final boolean flag;
    final ArrayList<Integer> typeFilter;
    final String country;

    AutocompleteFilter(int versionCode, boolean flag, ArrayList<Integer> typeFilter, String country) {
        this.versionCode = versionCode;
        this.flag = flag;
        this.typeFilter = typeFilter;
        this.country = country;
    }
}
