/*
 * Walks through the emergency search. The service spinner loads its choices. Tapping Search with
 * no service chosen, or before any location fix, shows a warning toast. Once a fix arrives, the
 * map shows that service's contacts in order. Showing a marker's info fills the detail panel, and
 * Call dials that contact.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EmergencyTest extends AppTest {
    @Test
    public void findsNearestContactsOfAService() throws Exception {
        EmergencyScreen screen = open(EmergencyScreen.class);
        until(() -> items(screen, R.id.spnEmergency).size() > 1);
        assertEquals(Arrays.asList("Select", "Ambulance", "Police"), items(screen, R.id.spnEmergency));
        tap(screen, "Search");
        assertEquals("Select Emergency !!", ShadowToast.getTextOfLatestToast());
        choose(screen, R.id.spnEmergency, "Ambulance");
        tap(screen, "Search");
        // No fix has been given yet, so the screen only warns.
        assertEquals("Gathering Location !!", ShadowToast.getTextOfLatestToast());

        // A fix is given only now, after the screen has opened, so the next Search goes through.
        locate(19.10, 72.85);
        tap(screen, "Search");
        GoogleMap map = map(screen);
        until(() -> map.markers.size() == 2);
        assertEquals("Lilavati Hospital", map.markers.get(0).getTitle());
        map.markers.get(1).showInfoWindow();
        assertEquals("Station Name : Sassoon Hospital", ((TextView) screen.findViewById(R.id.tvStationName)).getText().toString());
        // The address line joins three parts with commas and no spaces.
        assertEquals("Address : Pune,Haveli,Maharashtra", ((TextView) screen.findViewById(R.id.tvAddress1)).getText().toString());
        tap(screen, "Call");
        assertEquals("tel:9800000101", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
