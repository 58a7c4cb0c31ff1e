/*
 * Tests the shared helper class directly, built with a login screen as its context. It covers
 * string encoding, tag extraction, date parsing, HTTP GET and POST against the backend
 * replacement, image download to storage, network checks and phone intents. Unreachable hosts must
 * give an empty string for requests and null for downloads, not an exception. One test starts its
 * own local HTTP server to send a JSON answer whose content type names no charset.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import in.co.gallenix.mycarservice.util.gtCommanMethods;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class CommonMethodsTest extends AppTest {
    @Test
    public void encodesTagsAndDates() {
        gtCommanMethods methods = new gtCommanMethods(open(LoginScreen.class));
        // With one argument replaceSpace percent-encodes spaces; the three-argument form replaces
        // the given char with any string.
        assertEquals("a%20b%20c", methods.replaceSpace("a b c"));
        assertEquals("a-b-c", methods.replaceSpace("a b c", ' ', "-"));
        // replaceAll encodes the space as %20 and the colon as %3A.
        assertEquals("10-12-2026%2010%3A15", methods.replaceAll("10-12-2026 10:15"));
        assertEquals("42", methods.getTag("<a><b>42</b></a>", "b"));
        // sD zero-pads a day-month-year date with single digits into dd/MM/yyyy and drops the
        // time.
        assertEquals("05/03/2026", gtCommanMethods.sD("5-3-2026 10:00:00"));
        Calendar when = Calendar.getInstance();
        // The inputs are ddMMyyyy and HHmmss; the month prints as 2 because Calendar counts months
        // from zero, so 2 is March.
        when.setTimeInMillis(methods.getDateTimeMiliSec("05032026", "101530"));
        assertEquals("2026 2 5 10 15 30", when.get(Calendar.YEAR) + " " + when.get(Calendar.MONTH) + " " + when.get(Calendar.DATE) + " "
                + when.get(Calendar.HOUR_OF_DAY) + " " + when.get(Calendar.MINUTE) + " " + when.get(Calendar.SECOND));
        // The current date comes back as a number with eight digits.
        assertEquals(8, String.valueOf(methods.getCurrentDate()).length());
    }

    @Test
    public void getPostAndDownload() throws Exception {
        gtCommanMethods methods = new gtCommanMethods(open(LoginScreen.class));
        assertEquals("Maharashtra", new JSONObject(methods.connectLong("https://api.example/motor.asmx/Motor_SelectAllState"))
                .getJSONArray("data").getJSONObject(0).getString("statename"));
        assertEquals("Tata", new JSONObject(methods.writeData("https://api.example/motor.asmx/Motor_SelectAllCarMake", "{}"))
                .getJSONArray("data").getJSONObject(2).getString("makename"));
        // An unresolvable host gives an empty string instead of throwing.
        assertEquals("", methods.connectLong("https://nothing.invalid/motor.asmx/Motor_SelectAllState"));
        // The image is saved as the given name plus .jpg in a smrt folder, and the file's bytes
        // must equal the image the backend served.
        String saved = methods.sSaveImage("https://carsales.example/images/default.jpg", "car");
        assertTrue(saved.endsWith("/smrt/car.jpg"));
        assertArrayEquals(server.images.get("default.jpg"), Files.readAllBytes(Paths.get(saved)));
        assertNull(methods.sSaveImage("https://nothing.invalid/images/car.jpg", "none"));
        assertNull(methods.sVideoFile("https://nothing.invalid/videos/car.mp4", "none"));
    }

    @Test
    public void answerWithoutCharsetIsRead() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reports for the URL.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            assertEquals("{\"success\":1}", new gtCommanMethods(open(LoginScreen.class)).connectLong("http://127.0.0.1:" + plain.getAddress().getPort() + "/"));
        } finally {
            // Stopped with no delay inside finally, so the port is freed even when the assertion
            // fails.
            plain.stop(0);
        }
    }

    @Test
    public void networkCheckAndPhoneIntents() throws Exception {
        LoginScreen screen = open(LoginScreen.class);
        gtCommanMethods methods = new gtCommanMethods(screen);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both mobile and Wi-Fi are marked disconnected, so both checks must report false.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(methods.isNetworkAvailable() || methods.isConnectingToInternet());
        // Reconnecting Wi-Fi alone is enough for both checks to report true.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(methods.isNetworkAvailable() && methods.isConnectingToInternet());

        // A five-digit number is refused with a toast and starts no activity.
        methods.callPhoneNo("12345");
        assertEquals("Not valid No", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        methods.sendSMS("9800000001", "hello");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:9800000001 hello", sms.getDataString() + " " + sms.getStringExtra("sms_body"));
    }
}
