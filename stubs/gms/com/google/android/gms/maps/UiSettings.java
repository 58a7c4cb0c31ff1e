/* Stand-in for Google Play services' map UiSettings: there are no map controls to show. */
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Does nothing here, unlike the real setting.
     */
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
