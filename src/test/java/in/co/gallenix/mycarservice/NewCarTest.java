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
        choose(screen, R.id.spnMakeCar, "Tata");
        until(() -> items(screen, R.id.spnModelCar).size() > 1);
        assertEquals(Arrays.asList("Select", "Nexon"), items(screen, R.id.spnModelCar));
        choose(screen, R.id.spnState, "Maharashtra");
        choose(screen, R.id.spnCity, "Pune");
        type(screen, R.id.etName, "Meera");
        type(screen, R.id.etContactNo, "98666");
        tap(screen, "Submit");
        assertEquals("Enter Valid Data !!", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.etContactNo, "9866666666");
        tap(screen, "Submit");
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("Meera Tata Pune", server.newCars.get(server.newCars.size() - 1).getString("EnquiryFullName") + " "
                + server.newCars.get(server.newCars.size() - 1).getString("MakeCar") + " " + server.newCars.get(server.newCars.size() - 1).getString("CityName"));
        ProviderListScreen dealers = (ProviderListScreen) follow(screen);
        assertEquals("New Car Dealer", ((TextView) dealers.findViewById(R.id.tvTitleText)).getText().toString());
        ListView list = dealers.findViewById(R.id.listview);
        until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Name : Mulshi Motors", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvName)).getText().toString());
    }
}
