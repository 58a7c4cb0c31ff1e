/*
 * Checks two login paths: a Login tap that closes the screen without any request, and the Forgot
 * Password dialog, whose toast tells a known mobile from an unknown one.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void loginPastExpiryClosesWithoutRequest() throws Exception {
        LoginScreen screen = open(LoginScreen.class);
        type(screen, R.id.etUserName, "9800000001");
        type(screen, R.id.etPassword, "pune123");
        int calls = server.calls.size();
        tap(screen, "Login");
        assertTrue(screen.isFinishing());
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void forgotPasswordAnswersByMobile() throws Exception {
        // Added straight to server's users so the known-mobile case needs no sign-up first.
        server.users.add(new JSONObject().put("userid", "u-forgot").put("mobile", "9822222222").put("password", "x"));
        LoginScreen screen = open(LoginScreen.class);
        assertEquals("Password has been sent to Register Email Successfully !!", forgot(screen, "9822222222"));
        assertEquals("Invalid Mobile", forgot(screen, "9000000000"));
    }

    private String forgot(LoginScreen screen, String mobile) throws Exception {
        // Toasts are reset first so the wait below sees only the toast this call causes, not the
        // one left by an earlier call.
        ShadowToast.reset();
        tap(screen, "Forgot Password ?");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etMobileNo)).setText(mobile);
        dialog.findViewById(R.id.btSubmit).performClick();
        // Asserted before any wait, so the dialog must already be closed when the Submit click
        // returns.
        assertFalse(dialog.isShowing());
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
