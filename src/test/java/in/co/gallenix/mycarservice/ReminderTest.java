/*
 * Checks that reminder dates and toggles persist: all five dates are picked and switched on, and
 * PUC is switched off again. A freshly opened screen must then show the other four dates with
 * their toggles on, and PUC empty and off.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;

public class ReminderTest extends AppTest {
    /**
     * Paired with TOGGLES by index, so both arrays must keep the same order and length.
     */
    static final int[] DATES = {R.id.etInsuranceDate, R.id.etPUCDate, R.id.etLicenseDate, R.id.etCust1, R.id.etCust2};
    static final int[] TOGGLES = {R.id.tbInsurance, R.id.tbPUC, R.id.tbLicense, R.id.tbCust1, R.id.tbCust2};

    @Test
    public void togglesSaveOrClearDates() throws Exception {
        ReminderScreen screen = open(ReminderScreen.class);
        for (int i = 0; i < DATES.length; i++) {
            pickDate(screen, DATES[i], 2027, i, 1);
            assertFalse(((ToggleButton) screen.findViewById(TOGGLES[i])).isChecked());
            screen.findViewById(TOGGLES[i]).performClick();
        }
        // A second click turns PUC off, which clears its date on the reopened screen.
        screen.findViewById(R.id.tbPUC).performClick();

        ReminderScreen reopened = open(ReminderScreen.class);
        for (int i = 0; i < DATES.length; i++) {
            String shown = ((EditText) reopened.findViewById(DATES[i])).getText().toString();
            boolean on = ((ToggleButton) reopened.findViewById(TOGGLES[i])).isChecked();
            if (DATES[i] == R.id.etPUCDate) {
                assertEquals("", shown);
                assertFalse(on);
            } else {
                assertEquals("2027/" + (i + 1) + "/1", shown);
                assertTrue(on);
            }
        }
    }
}
