/*
 * Walks the insurance enquiry from form to provider: a form without a taluka is refused with a
 * toast, and a complete one is posted to server. The screen it starts lists one provider, whose
 * detail page dials the office and sends an SMS that server records as an inquiry. Each screen is
 * reached from the one the step before started, so the steps must keep this order.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InsuranceTest extends AppTest {
    @Test
    public void enquiryLeadsToProvidersOfThePlace() throws Exception {
        Constants.sUserID = "u-insurance";
        InsuranceScreen screen = open(InsuranceScreen.class);
        assertEquals(Arrays.asList("Select", "Swift", "Dzire"), models(screen, "Maruti Suzuki"));
        choose(screen, R.id.spnState, "Maharashtra");
        choose(screen, R.id.spnCity, "Pune");
        type(screen, R.id.etFName, "Ravi");
        type(screen, R.id.etContactNo, "9855555555");
        type(screen, R.id.etVehRegNo, "MH12AB1234");
        type(screen, R.id.etAddress1, "Flat 2 & 3, MG Road");
        // Counting calls before the first Submit lets the equality below prove the refused form
        // sent no request.
        int calls = server.calls.size();
        tap(screen, "Submit");
        assertEquals("Enter Valid Data !!", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());

        choose(screen, R.id.spnTaluka, "Haveli");
        tap(screen, "Submit");
        // peek leaves the started activity queued, so follow below can still take it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        JSONObject enquiry = server.insurance.get(server.insurance.size() - 1);
        // The ampersand and spaces in the address arrive intact, which shows the form values were
        // encoded on the way.
        assertEquals("MH12AB1234 Maruti Suzuki Haveli Flat 2 & 3, MG Road", enquiry.getString("VehicleRegistrationNo") + " " + enquiry.getString("MakeCar")
                + " " + enquiry.getString("TalukaName") + " " + enquiry.getString("Address1"));

        ProviderListScreen providers = (ProviderListScreen) follow(screen);
        assertEquals("Insurance Provider", ((TextView) providers.findViewById(R.id.tvTitleText)).getText().toString());
        assertEquals(1, list(providers).getAdapter().getCount());
        tapRow(providers, 0, R.id.liMain);
        ProviderDetailScreen detail = (ProviderDetailScreen) follow(providers);
        assertEquals("Pune Car Care", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        tap(detail, "Call Office");
        // getNextStartedActivity takes the dial intent off the queue, so the next read gets the
        // SMS intent.
        assertEquals("tel:0200000001", shadowOf(detail).getNextStartedActivity().getDataString());
        int inquiries = server.inquiries.size();
        Constants.sUserName = "Ravi & Co";
        tap(detail, "Send SMS");
        assertEquals("Please call me for car new insurance.", shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body"));
        until(() -> server.inquiries.size() == inquiries + 1);
        assertEquals("Insurance Ravi & Co", server.inquiries.get(inquiries).getString("ServiceStationType") + " "
                + server.inquiries.get(inquiries).getString("UserName"));
    }
}
