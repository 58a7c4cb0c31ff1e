/*
 * Reaches the contact screen from the login screen and taps each entry, checking the intent each
 * one starts. The two numbers dial with the plus sign and spaces dropped. The web address opens as
 * an http view, and the mail address goes through a chooser that wraps a mail intent.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class ContactUsTest extends AppTest {
    @Test
    public void numbersDialSiteOpensMailChooses() throws Exception {
        LoginScreen login = open(LoginScreen.class);
        tap(login, "Contact Us");
        ContactUs screen = (ContactUs) follow(login);
        // The visible text keeps the plus sign and the space, but the dialed URI holds digits
        // only.
        tap(screen, "+91 0000000001");
        assertEquals("tel:910000000001", shadowOf(screen).getNextStartedActivity().getData().toString());
        tap(screen, "+91 0000000002");
        assertEquals("tel:910000000002", shadowOf(screen).getNextStartedActivity().getData().toString());
        tap(screen, "www.company.example");
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example", site.getDataString());
        tap(screen, "contactus@company.example");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's inner intent carries the recipient as the first entry of its email array.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contactus@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
