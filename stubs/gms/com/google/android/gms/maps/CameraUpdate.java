/* Stand-in for Google Play services' CameraUpdate: a move of the map's camera; nothing is rendered, so it carries nothing. */
package com.google.android.gms.maps;

public final class CameraUpdate {
}
