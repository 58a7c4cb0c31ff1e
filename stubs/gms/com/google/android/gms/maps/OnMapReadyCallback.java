/* Stand-in for Google Play services' maps API (OnMapReadyCallback): the real map is a renderer backed by Play services on a device. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
