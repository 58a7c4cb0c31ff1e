/*
 * Submits feedback twice. An eleven-digit phone number is refused with a toast and the screen
 * stays open. A ten-digit number is then accepted, the screen finishes, and the backend's newest
 * feedback keeps the comment text with its ampersand.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {
    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        FeedbackScreen screen = open(FeedbackScreen.class);
        type(screen, R.id.etName, "Neha");
        type(screen, R.id.etPhoneNo, "98999999990");
        type(screen, R.id.etComment, "Quick & clean service");
        tap(screen, "Submit");
        assertEquals("Enter Valid Data", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.etPhoneNo, "9899999999");
        tap(screen, "Submit");
        until(screen::isFinishing);
        assertEquals("Feedback Submitted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Quick & clean service", server.feedback.get(server.feedback.size() - 1).getString("Comments"));
    }
}
