/*
 * Checks the two modes of the roadside screen, which the static iFormState selects before the
 * screen opens. Mode 1 needs a make and a Search tap; mode 2 hides the search bar and searches at
 * once. Both tests give a location fix first, wait for the map and expect three markers in order.
 * They then show one marker's details and check the dial or SMS intent and the inquiries recorded
 * on the backend.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BreakDownTest extends AppTest {
    /**
     * Reads a TextView's current text as a plain string.
     */
    static String text(BreakDownScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void breakdownSearchesByMakeNearestFirst() throws Exception {
        Constants.sUserID = "u-breakdown";
        // Set before open so the screen starts in the breakdown mode.
        BreakDownScreen.iFormState = 1;
        locate(18.52, 73.85);
        BreakDownScreen screen = open(BreakDownScreen.class);
        assertEquals("Break Down Service", text(screen, R.id.tvTitleText));
        until(() -> items(screen, R.id.spnMakeCar).size() > 1); // after the first location fix
        GoogleMap map = map(screen);
        // No markers appear until a make is chosen and Search is tapped.
        assertTrue(map.markers.isEmpty());
        tap(screen, "Search");
        assertEquals("Select Make Car !!", ShadowToast.getTextOfLatestToast());

        choose(screen, R.id.spnMakeCar, "Hyundai");
        tap(screen, "Search");
        until(() -> map.markers.size() == 3);
        assertEquals("Pune Car Care", map.markers.get(0).getTitle());
        assertEquals("Mulshi Motors", map.markers.get(1).getTitle());
        assertEquals("Ahmedabad Wheels", map.markers.get(2).getTitle());

        map.markers.get(1).showInfoWindow();
        assertEquals("Station Name : Mulshi Motors", text(screen, R.id.tvStationName));
        assertEquals("Distance : 25.21 Km", text(screen, R.id.tvDistance));
        // Counts inquiries before the taps, so the first new one sits at that index.
        int inquiries = server.inquiries.size();
        tap(screen, "Call Office");
        assertEquals("tel:0200000002", shadowOf(screen).getNextStartedActivity().getDataString());
        tap(screen, "Send SMS");
        assertEquals("smsto:9800000002", shadowOf(screen).getNextStartedActivity().getDataString());
        // The call and the SMS each record one inquiry, and these reach the backend
        // asynchronously, so the test polls for both.
        until(() -> server.inquiries.size() == inquiries + 2);
        assertEquals("Breakdown", server.inquiries.get(inquiries).getString("ServiceStationType"));
    }

    @Test
    public void craneSearchesAtOnceForAnyMake() throws Exception {
        // Mode 2: no make is chosen and no Search is tapped, yet markers still arrive.
        BreakDownScreen.iFormState = 2;
        locate(18.52, 73.85);
        BreakDownScreen screen = open(BreakDownScreen.class);
        assertEquals("Crane Service", text(screen, R.id.tvTitleText));
        assertEquals(View.GONE, screen.findViewById(R.id.liSearch).getVisibility());
        GoogleMap map = map(screen);
        until(() -> map.markers.size() == 3);
        assertEquals("Pune Car Care", map.markers.get(0).getTitle());
        assertEquals("Andheri Auto Hub", map.markers.get(1).getTitle());
        map.markers.get(1).showInfoWindow();
        assertEquals("Authorised : Yes", text(screen, R.id.tvAuthorise));
        int inquiries = server.inquiries.size();
        tap(screen, "Call Mobile");
        assertEquals("tel:9800000003", shadowOf(screen).getNextStartedActivity().getDataString());
        until(() -> server.inquiries.size() == inquiries + 1);
        assertEquals("CraneService", server.inquiries.get(inquiries).getString("ServiceStationType"));
    }
}
