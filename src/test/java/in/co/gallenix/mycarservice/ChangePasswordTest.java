/*
 * Drives the change-password screen for a user account and for a dealer account, and checks its
 * validation. In the user case the test checks the stored password on the backend and that the
 * request went as a POST. In the dealer case it proves the change by logging in with the new
 * password through the app's own request helper. Invalid input must show a toast and send nothing.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTest {
    /**
     * Opens a new screen, fills both fields and taps Submit; callers that expect success then wait
     * for the screen to finish.
     */
    static ChangePasswordScreen change(String password, String confirm) throws Exception {
        ChangePasswordScreen screen = open(ChangePasswordScreen.class);
        type(screen, R.id.etNewPassword, password);
        type(screen, R.id.etConfPassword, confirm);
        tap(screen, "Submit");
        return screen;
    }

    @Test
    public void userPasswordChangesOnServer() throws Exception {
        JSONObject user = new JSONObject().put("userid", "u-change").put("mobile", "9811112222").put("password", "old");
        server.users.add(user);
        // The account type and id are static settings, set before the screen opens.
        Constants.iUSER_TYPE = 1;
        Constants.sUserID = "u-change";
        // The password has a space and an ampersand, which would need escaping in a query string.
        ChangePasswordScreen screen = change("new pass&1", "new pass&1");
        until(screen::isFinishing);
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("new pass&1", user.getString("password"));
        assertEquals("POST /motor.asmx/ChangePassword", server.calls.get(server.calls.size() - 1)); // the password is not in the address
    }

    @Test
    public void dealerPasswordChangesOnServer() throws Exception {
        Constants.iUSER_TYPE = 2;
        Constants.sUserID = "2";
        until(change("dealer789", "dealer789")::isFinishing);
        // Logging in with the new password returns the station record whose id 2 matches sUserID
        // above.
        String login = new gtCommanMethods(open(LoginScreen.class)).connectLong("https://api.example/motor.asmx/UserLogin?mobile=9800000002&password=dealer789");
        assertEquals("servicestation 2", new JSONObject(login).getJSONArray("data").getJSONObject(0).getString("type") + " "
                + new JSONObject(login).getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    public void passwordsMustBeGivenAndMatch() throws Exception {
        // Counts backend calls first; validation failures must leave the count unchanged.
        int calls = server.calls.size();
        // A password of a single space counts as not given.
        change(" ", " ");
        assertEquals("Enter valid password", ShadowToast.getTextOfLatestToast());
        change("abc", "abd");
        assertEquals("Both Password should be same.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.size() == calls);
    }
}
