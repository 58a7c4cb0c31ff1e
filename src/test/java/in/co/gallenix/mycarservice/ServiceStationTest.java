/*
 * Exercises the service station search. searchScreen opens the screen and picks a workshop type in
 * the popup it shows; the tests then search by make and place, switch between list and map, and
 * open one station to call and message it. They also check that a failed load still shows the
 * popup, that Multi-Brand hides the make, and that a new state empties city and taluka.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceStationTest extends AppTest {
    /**
     * Waits until the latest dialog holds a view showing the given text, then clicks that view; it
     * returns without waiting for anything the click starts.
     */
    static ServiceScreen searchScreen(String workshopType) throws Exception {
        ServiceScreen screen = open(ServiceScreen.class);
        until(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), workshopType) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Select workshop Type", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        find(popup.getWindow().getDecorView(), workshopType).performClick();
        return screen;
    }

    @Test
    public void findsStationsAndRecordsEachContact() throws Exception {
        // The recorded inquiries carry this id as UserId, as the last check shows.
        Constants.sUserID = "u-service";
        ServiceScreen screen = searchScreen("Authorised");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearBrand).getVisibility());
        // Select heads the make list, ahead of the makes server returns.
        assertEquals(Arrays.asList("Select", "Maruti Suzuki", "Hyundai", "Tata"), items(screen, R.id.spnBrand));
        choose(screen, R.id.spnBrand, "Hyundai");
        choose(screen, R.id.spnState, "Maharashtra");
        choose(screen, R.id.spnCity, "Pune");
        assertEquals(Arrays.asList("Select", "Haveli", "Mulshi"), items(screen, R.id.spnTaluka));
        tap(screen, "Search");
        ListView list = list(screen);
        // No taluka is chosen, so stations in both Pune talukas are found.
        assertEquals(2, list.getAdapter().getCount());
        GoogleMap map = map(screen);
        assertEquals("Pune Car Care", map.markers.get(0).getTitle());
        assertEquals(2, map.markers.size());
        tap(screen, "Search"); // again: the map shows this search's stations only
        list(screen);
        assertEquals(2, map.markers.size());

        tap(screen, "Map");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.liMap).getVisibility());
        tap(screen, "List");
        assertEquals(View.VISIBLE, list.getVisibility());

        tapRow(screen, 1, R.id.liMain);
        ServiceCentreDetailScreen detail = (ServiceCentreDetailScreen) follow(screen);
        assertEquals("Mulshi Motors", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        // Counted before the three taps, so the wait needs one new inquiry from each of Call
        // Office, Call Mobile and Send SMS.
        int inquiries = server.inquiries.size();
        tap(detail, "Call Office");
        assertEquals("tel:0200000002", shadowOf(detail).getNextStartedActivity().getDataString());
        tap(detail, "Call Mobile");
        assertEquals("tel:9800000002", shadowOf(detail).getNextStartedActivity().getDataString());
        tap(detail, "Send SMS");
        Intent sms = shadowOf(detail).getNextStartedActivity();
        // The SMS goes to the same mobile that Call Mobile dials.
        assertEquals("smsto:9800000002", sms.getDataString());
        until(() -> server.inquiries.size() == inquiries + 3);
        JSONObject last = server.inquiries.get(server.inquiries.size() - 1);
        assertEquals("2 ServiceStation SMS u-service", last.getString("ServiceStationId") + " " + last.getString("ServiceStationType")
                + " " + last.getString("InquiryType") + " " + last.getString("UserId"));
    }

    @Test
    public void failedLoadsAreToldAndStillAskTheWorkshopType() throws Exception {
        // Every load fails while down is set, yet searchScreen still finds the popup and its
        // choice.
        server.down = true;
        searchScreen("Authorised");
        assertEquals("Network Error !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multiBrandHidesTheMakeAndSearchesAll() throws Exception {
        ServiceScreen screen = searchScreen("Multi-Brand");
        assertEquals(View.GONE, screen.findViewById(R.id.linearBrand).getVisibility());
        choose(screen, R.id.spnState, "Maharashtra");
        tap(screen, "Search");
        // With only the state set and no make, three stations are found, against two for one make
        // in Pune.
        assertEquals(3, list(screen).getAdapter().getCount());
    }

    @Test
    public void newStateClearsCityAndTaluka() throws Exception {
        ServiceScreen screen = searchScreen("Authorised");
        choose(screen, R.id.spnState, "Maharashtra");
        choose(screen, R.id.spnCity, "Pune");
        choose(screen, R.id.spnTaluka, "Mulshi");
        choose(screen, R.id.spnState, "Gujarat");
        // The city list for the new state comes later, so the test waits for Ahmedabad before
        // reading both spinners.
        until(() -> items(screen, R.id.spnCity).contains("Ahmedabad"));
        // Taluka keeps only Select until a city of the new state is chosen.
        assertEquals(Arrays.asList("Select"), items(screen, R.id.spnTaluka));
        assertEquals(Arrays.asList("Select", "Ahmedabad"), items(screen, R.id.spnCity));
        tap(screen, "Search"); // no city or taluka: the whole state
        ListView list = list(screen);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ahmedabad Wheels", rowText(list, 0, R.id.tvName));
    }
}
