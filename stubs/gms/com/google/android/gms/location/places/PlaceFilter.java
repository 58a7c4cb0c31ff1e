/* Stand-in for Google Play services' PlaceFilter: the values zzh reads from a safe-parcel. */
package com.google.android.gms.location.places;

import java.util.ArrayList;

public class PlaceFilter {
    final ArrayList<Integer> placeTypes;
    final boolean requireOpenNow;
    final ArrayList<String> placeIds;
    final ArrayList<zzo> userData;

    PlaceFilter(ArrayList<Integer> placeTypes, boolean requireOpenNow, ArrayList<String> placeIds, ArrayList<zzo> userData) {
        this.placeTypes = placeTypes;
        this.requireOpenNow = requireOpenNow;
        this.placeIds = placeIds;
        this.userData = userData;
    }
}
