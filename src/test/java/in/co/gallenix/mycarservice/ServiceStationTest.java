package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ServiceStationTest extends AppTest {
    @Test
    public void searchesStationsOfAMakeInAPlace() throws Exception {
        ServiceScreen screen = open(ServiceScreen.class);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Authorised") != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        find(popup.getWindow().getDecorView(), "Authorised").performClick();
        choose(screen, R.id.spnBrand, "Hyundai");
        choose(screen, R.id.spnState, "Maharashtra");
        choose(screen, R.id.spnCity, "Pune");
        tap(screen, "Search");
        ListView list = screen.findViewById(R.id.listview);
        until(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
    }
}
