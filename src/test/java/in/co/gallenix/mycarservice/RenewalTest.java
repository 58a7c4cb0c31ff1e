/*
 * Opens the provider list in renewal mode and checks its title, its three rows, and the detail
 * screen that the third row opens.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class RenewalTest extends AppTest {
    @Test
    public void listsRenewalProvidersAndOpensOne() throws Exception {
        // Static and set before open, so the screen sees it as it starts; 1 gives the renewal
        // titles asserted below.
        ProviderListScreen.iState = 1;
        ProviderListScreen screen = open(ProviderListScreen.class);
        assertEquals("Insurance Renewal Provider", ((TextView) screen.findViewById(R.id.tvTitleText)).getText().toString());
        assertEquals(3, list(screen).getAdapter().getCount());
        tapRow(screen, 2, R.id.liMain);
        ProviderDetailScreen detail = (ProviderDetailScreen) follow(screen);
        assertEquals("Insurance Renewal Provider Details", ((TextView) detail.findViewById(R.id.tvTitleText)).getText().toString());
        assertEquals("Ahmedabad Wheels", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        // The address is shown in the view named tvManufacturingYear.
        assertEquals("Address : 9 Ring Road, Bopal", ((TextView) detail.findViewById(R.id.tvManufacturingYear)).getText().toString());
    }
}
