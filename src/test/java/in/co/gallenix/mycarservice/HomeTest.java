package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {
    /**
     * Users get the id u1 and dealers the id 1; the account type, set before open, decides which
     * menu the screen builds.
     */
    static HomeScreen home(int userType) {
        Constants.iUSER_TYPE = userType;
        Constants.sUserID = userType == 1 ? "u1" : "1";
        return open(HomeScreen.class);
    }

    static String opened(Activity from, String button) throws Exception {
        tap(from, button);
        // Returns the short class name, such as .FeedbackScreen, relative to the app's package.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    static void gps(boolean enabled) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Switches the GPS provider that the home screen checks before it opens map screens.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    static String dialogChoice(Activity from, String open, String choice) throws Exception {
        tap(from, open);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The option is found inside the dialog's own window, because the dialog is not part of
        // the activity's view tree.
        find(dialog.getWindow().getDecorView(), choice).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void userMenuOpensEachScreen() throws Exception {
        HomeScreen home = home(1);
        assertEquals(".ServiceScreen", opened(home, "Service Station"));
        assertEquals(".InsuranceScreen", opened(home, "Insurance"));
        assertEquals(".BuyNewCarScreen", opened(home, "New Car"));
        assertEquals(".FeedbackScreen", opened(home, "Feedback"));
        assertEquals(".ReminderScreen", opened(home, "Reminder"));
        assertEquals(".ChangePasswordScreen", opened(home, "Change Password"));
        assertEquals(".SellOldCarScreen", dialogChoice(home, "Used Car", "Sell Car"));
        assertEquals(".BuyOldCarScreen", dialogChoice(home, "Used Car", "Buy Car"));
        // GPS has to be on here, otherwise these buttons raise the alert tested below.
        gps(true);
        assertEquals(".BreakDownScreen", opened(home, "Break Down"));
        // The button sets the screen's static mode before starting it: 1 for breakdown, 2 for
        // crane.
        assertEquals(1, BreakDownScreen.iFormState);
        assertEquals(".BreakDownScreen", opened(home, "Crane Service"));
        assertEquals(2, BreakDownScreen.iFormState);
        assertEquals(".EmergencyScreen", opened(home, "Emergency"));
    }

    @Test
    public void gpsOffAsksBeforeMaps() throws Exception {
        HomeScreen home = home(1);
        gps(false);
        for (String button : new String[]{"Break Down", "Crane Service", "Emergency"}) {
            tap(home, button);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("GPS is disabled in your device. Would you like to enable it?", shadowOf(alert).getMessage().toString());
            // While the alert is showing, nothing has been started.
            assertEquals(null, shadowOf(home).getNextStartedActivity());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            // Accepting the alert opens the platform's location settings.
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void offerSliderPagesDotsArrowsAndTimer() throws Exception {
        HomeScreen home = home(1);
        ViewPager offers = home.findViewById(R.id.vpOffers);
        LinearLayout dots = home.findViewById(R.id.liOfferDot);
        assertEquals(3, offers.getAdapter().getCount());
        until(() -> offers.getCurrentItem() == 1); // the timer's first turn
        assertEquals(3, dots.getChildCount());
        // The dot of the current page turns white.
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        home.findViewById(R.id.ivRightArrow).performClick();
        settle();
        // One right arrow moves from page 1 to page 2.
        assertEquals(2, offers.getCurrentItem());
        home.findViewById(R.id.ivLeftArrow).performClick();
        // Two left arrows go from page 2 to page 0, which turns dot 0 white and dot 1 back to
        // black.
        home.findViewById(R.id.ivLeftArrow).performClick();
        settle();
        assertEquals(0, offers.getCurrentItem());
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void sliderTimerStopsWithTheScreen() throws Exception {
        Constants.iUSER_TYPE = 1;
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        // Counts timer threads before the screen is destroyed; exactly one fewer must remain
        // afterwards.
        long timers = timers();
        home.pause().stop().destroy();
        until(() -> timers() == timers - 1);
    }

    static long timers() {
        // java.util.Timer names its threads Timer-0, Timer-1 and so on, so this counts every live
        // timer in the process, not only the screen's.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void dealerMenuOpensEnquiryLists() throws Exception {
        HomeScreen home = home(2);
        assertEquals("Dealer Section", ((TextView) home.findViewById(R.id.tvTitleText)).getText().toString());
        String[] buttons = {"New Car Enquiry", "Insurance Enquiry", "Break Down Enquiry", "Crane Enquiry", "Service Request"};
        // Index type - 1 pairs each label with the form type, 1 to 5, that the list screen should
        // receive.
        for (int type = 1; type <= 5; type++) {
            assertEquals(".EnquiryListScreen", opened(home, buttons[type - 1]));
            assertEquals(type, EnquiryListScreen.iFormType);
        }
        // Seller sets form type 2 and Buyer sets form type 1.
        assertEquals(".OldCarListScreen", dialogChoice(home, "Old Car Enquiry", "Seller"));
        assertEquals(2, OldCarListScreen.iFormType);
        assertEquals(".OldCarListScreen", dialogChoice(home, "Old Car Enquiry", "Buyer"));
        assertEquals(1, OldCarListScreen.iFormType);
        assertEquals(".ChangePasswordScreen", opened(home, "Change Password"));
    }
}
