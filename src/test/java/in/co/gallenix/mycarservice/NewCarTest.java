/*
 * Walks the new car enquiry: changing the state after picking a city sends the enquiry with an
 * empty city, a too-short contact number is refused with a toast, and a valid form is posted and
 * opens a dealer list with one row.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewCarTest extends AppTest {
    @Test
    public void enquiryLeadsToDealersOfTheMake() throws Exception {
        BuyNewCarScreen screen = open(BuyNewCarScreen.class);
        assertEquals(Arrays.asList("Select", "Nexon"), models(screen, "Tata"));
        choose(screen, R.id.spnState, "Maharashtra");
        choose(screen, R.id.spnCity, "Pune");
        choose(screen, R.id.spnState, "Gujarat"); // a new state clears the city
        type(screen, R.id.etName, "Meera");
        type(screen, R.id.etContactNo, "9866666666");
        tap(screen, "Submit");
        // This consumes the first started screen, so the later peek waits for the one started by
        // the valid submit.
        until(() -> shadowOf(screen).getNextStartedActivity() != null);
        // The brackets make an empty city visible: the city picked before the state changed is not
        // sent.
        assertEquals("Gujarat []", server.newCars.get(server.newCars.size() - 1).getString("StateName") + " ["
                + server.newCars.get(server.newCars.size() - 1).getString("CityName") + "]");

        choose(screen, R.id.spnState, "Maharashtra");
        choose(screen, R.id.spnCity, "Pune");
        // Five digits alone make the otherwise filled form fail.
        type(screen, R.id.etContactNo, "98666");
        tap(screen, "Submit");
        assertEquals("Enter Valid Data !!", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.etContactNo, "9866666666");
        tap(screen, "Submit");
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The name typed at the start is still on the form after the refused submit.
        assertEquals("Meera Tata Pune", server.newCars.get(server.newCars.size() - 1).getString("EnquiryFullName") + " "
                + server.newCars.get(server.newCars.size() - 1).getString("MakeCar") + " " + server.newCars.get(server.newCars.size() - 1).getString("CityName"));
        ProviderListScreen dealers = (ProviderListScreen) follow(screen);
        assertEquals("New Car Dealer", ((TextView) dealers.findViewById(R.id.tvTitleText)).getText().toString());
        ListView list = list(dealers);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Name : Mulshi Motors", rowText(list, 0, R.id.tvName));
    }
}
