/*
 * Fills the used-car purchase form. It picks a make and checks its model list, then chooses state,
 * city and taluka in turn, each choice waiting for its item to appear. It submits once with a
 * short contact number to see the rejection, then again with valid data. Once the screen finishes,
 * the newest buyer on the backend must carry the name, the make, the two years joined by a dash,
 * and the taluka.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyOldCarTest extends AppTest {
    @Test
    public void sendsBuyEnquiryAndCloses() throws Exception {
        BuyOldCarScreen screen = open(BuyOldCarScreen.class);
        assertEquals(Arrays.asList("Select", "Swift", "Dzire"), models(screen, "Maruti Suzuki"));
        choose(screen, R.id.spnState, "Gujarat");
        choose(screen, R.id.spnCity, "Ahmedabad");
        choose(screen, R.id.spnTaluka, "Daskroi");
        type(screen, R.id.etName, "Sunil");
        // A three-digit contact number is rejected with a toast.
        type(screen, R.id.etContactNo, "988");
        tap(screen, "Submit");
        assertEquals("Enter Valid Data !!", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.etContactNo, "9888888888");
        type(screen, R.id.etMinYear, "2015");
        type(screen, R.id.etMaxYear, "2019");
        tap(screen, "Submit");
        until(screen::isFinishing);
        // The newest backend entry is the one just submitted.
        JSONObject buyer = server.buyers.get(server.buyers.size() - 1);
        assertEquals("Sunil Maruti Suzuki 2015-2019 Daskroi", buyer.getString("BuyerName") + " " + buyer.getString("MakeCar") + " "
                + buyer.getString("ManufacturingYear") + " " + buyer.getString("TalukaName"));
    }
}
