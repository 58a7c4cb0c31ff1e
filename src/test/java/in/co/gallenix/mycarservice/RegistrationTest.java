/*
 * Covers sign-up reached from the login screen: a full form is stored by server and the screen
 * closes, and the same mobile a second time is refused. A short mobile or unequal passwords are
 * refused on the device with no request sent.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {
    /**
     * Opens registration through the New Registration button and fills every text field but the
     * dates; only the mobile and the confirmation vary, so each test can break one check at a
     * time.
     */
    static RegistrationScreen fill(String mobile, String confirm) throws Exception {
        LoginScreen login = open(LoginScreen.class);
        tap(login, "New Registration");
        RegistrationScreen screen = (RegistrationScreen) follow(login);
        type(screen, R.id.etName, "Asha Patil");
        type(screen, R.id.etEmail, "asha@mail.example");
        type(screen, R.id.etMobileNo, mobile);
        type(screen, R.id.etAddress, "5 Hill Road & Lane, Pune");
        type(screen, R.id.etPassword, "pass12");
        type(screen, R.id.etConfPassword, confirm);
        return screen;
    }

    @Test
    public void signUpStoresUserAndCloses() throws Exception {
        RegistrationScreen screen = fill("9833333333", "pass12");
        int[] dates = {R.id.etInsuranceDate, R.id.etPUCDate, R.id.etLicenseDate};
        for (int i = 0; i < dates.length; i++) {
            // The month passed is zero-based, as the assertion shows: i = 1 is displayed as
            // 2027/2/15, with no leading zero.
            pickDate(screen, dates[i], 2027, i, 15);
            assertEquals("2027/" + (i + 1) + "/15", ((EditText) screen.findViewById(dates[i])).getText().toString());
        }
        tap(screen, "Sign Up");
        until(screen::isFinishing);
        assertEquals("Registration Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("2027/2/15", server.users.get(server.users.size() - 1).getString("PUCEndDate"));
        assertEquals("pass12", server.users.get(server.users.size() - 1).getString("password"));
        assertEquals("5 Hill Road & Lane, Pune", server.users.get(server.users.size() - 1).getString("address"));
        assertEquals("POST /motor.asmx/UserRegistration", server.calls.get(server.calls.size() - 1)); // the password is not in the address

        // The mobile is already in server's users from the sign-up above, so this one is refused
        // and its screen stays open.
        RegistrationScreen again = fill("9833333333", "pass12");
        tap(again, "Sign Up");
        until(() -> "Mobile No Already Registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void signUpValidatesBeforeSending() throws Exception {
        // Counted before fill, so the equality at the end shows no request from opening, filling
        // or either refused tap.
        int calls = server.calls.size();
        RegistrationScreen screen = fill("98", "pass12");
        tap(screen, "Sign Up");
        assertEquals("Fill Valid Details !!", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etMobileNo, "9844444444");
        type(screen, R.id.etConfPassword, "other");
        tap(screen, "Sign Up");
        assertEquals("Password should be Same !!", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }
}
