/*
 * Base for the screen tests. Before each test it starts the backend replacement and grants
 * location permissions. Tests then drive activities through helpers that open screens, find views
 * by their visible text, type, tap, pick from spinners and date pickers, and wait. Helpers that
 * tap or choose end in settle, a short wait that lets the main looper and the app's background
 * requests run. Waiting goes through until, which idles the main looper in 20 ms steps and fails
 * after 20 seconds, so results of async work must be polled rather than checked once.
 */
package in.co.gallenix.mycarservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import motor.MotorService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app in Robolectric against the backend replacement in stubs/, the way a user taps through it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Backend replacement started before each test; tests read its recorded lists to check what
     * the app sent.
     */
    MotorService server;

    @Before
    public void startServer() throws Exception {
        server = MotorService.start();
        // Sets down to false before any screen opens, so every test begins with it cleared.
        server.down = false;
        // Granted before any screen opens, because several screens read the device location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Creates, starts and resumes the activity through Robolectric's setup, with no intent extras.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the given one asked for last, as Android would. */
    static Activity follow(Activity from) throws Exception {
        // Takes the next pending started intent and builds the named activity with that same
        // intent, so extras set by the first screen reach the second; if nothing was started the
        // intent is null and this fails with a null pointer.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main thread run, with the app's requests on their own threads, until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once
        // without idling; otherwise each round idles the main looper 20 ms of fake time and sleeps
        // 20 ms of real time so request threads can progress.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Waits about 300 ms of real time while idling the looper, for effects that have no condition
     * to poll.
     */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
    }

    static View find(View root, String text) {
        // Depth-first search by trimmed text, so a label with surrounding spaces still matches;
        // the first match in child order wins, and null means no view shows that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        // Putting the instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(Activity screen, String text) throws InterruptedException {
        // Searches the whole window from its decor view; text that is not found gives null here
        // and fails with a null pointer.
        find(screen.getWindow().getDecorView(), text).performClick();
        settle();
    }

    /**
     * Sets the text directly, which fires text watchers but sends no key events.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static List<String> items(Activity screen, int spinnerId) {
        Spinner spinner = screen.findViewById(spinnerId);
        List<String> items = new ArrayList<>();
        // Reads every adapter item as a string, including any first placeholder entry, which is
        // why callers treat a size above one as loaded.
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    static GoogleMap map(FragmentActivity screen) throws InterruptedException {
        // A one-element array lets the callback lambda store the map, since a lambda can only
        // capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        until(() -> map[0] != null);
        return map[0];
    }

    /** Gives the device a location fix, as its GPS would. */
    static void locate(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The GPS provider is enabled before the fix is sent, so listeners on that provider
        // receive the simulated location.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
    }

    /** Taps the row of a list, through its adapter's own listener. */
    static void tapRow(Activity screen, int position, int viewId) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listview);
        // The row view is built anew with no view to recycle and is never attached to the list, so
        // only the listeners the adapter sets on it run.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
        settle();
    }

    /** Picks a make, and returns the models the screen then lists for it. */
    static List<String> models(Activity screen, String make) throws InterruptedException {
        choose(screen, R.id.spnMakeCar, make);
        // Waits until the model spinner holds more than its first entry, which means the models
        // for that make have arrived.
        until(() -> items(screen, R.id.spnModelCar).size() > 1);
        return items(screen, R.id.spnModelCar);
    }

    /** Opens the date picker of a field and sets the date, as a user does. */
    static void pickDate(Activity screen, int fieldId, int year, int month, int day) throws InterruptedException {
        screen.findViewById(fieldId).performClick();
        // Assumes the tap opened a date picker as the latest dialog; updateDate takes the month
        // zero-based, as Calendar does.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The screen's list, once its answer has come. */
    static ListView list(Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listview);
        // Waits for an adapter with at least one row, so an empty answer times out here.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static String rowText(ListView list, int position, int id) {
        // Builds the row's view afresh from the adapter and reads one TextView from it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Waits for the spinner to fill, then picks the item as a user does. */
    static void choose(Activity screen, int spinnerId, String item) throws InterruptedException {
        // The wait makes sure the item is present, so indexOf never returns -1 and the first entry
        // with that text is selected.
        until(() -> items(screen, spinnerId).contains(item));
        ((Spinner) screen.findViewById(spinnerId)).setSelection(items(screen, spinnerId).indexOf(item));
        settle();
    }
}
