/*
 * Puts a remembered user name and password into the app's shared preferences, then launches the
 * activity the package names as its launcher. It checks that this is the login screen, with both
 * fields filled from those preferences.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher entry, as the README's start command does, and saves a picture of its window. */
public class StartTest extends AppTest {
    @Test
    public void launcherOpensLoginWithRememberedUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes before returning, so the values are stored before the activity is built.
        app.getSharedPreferences(Constants.PACKAGE_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.shk_USER_NAME, "9811111111").putString(Constants.shk_PASSWORD, "secret").commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume, and visible attaches its
        // window so the decor view has a size to draw.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().visible().get();
        settle();

        assertEquals(LoginScreen.class, screen.getClass());
        assertEquals("9811111111", ((EditText) screen.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("secret", ((EditText) screen.findViewById(R.id.etPassword)).getText().toString());

        View window = screen.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target/login-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login screen saved to " + png);
    }
}
