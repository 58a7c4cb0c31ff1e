/*
 * Drives the sell-old-car form with one camera photo and one gallery photo, then submits it three
 * times: refused for a short number, failing while server is down, and accepted. After the
 * accepted submit, the seller record must hold two image addresses that each serve JPEG bytes.
 * pickPhoto and answer work as a pair: the intent pickPhoto returns is the request that answer
 * must reply to.
 */
package in.co.gallenix.mycarservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SellOldCarTest extends AppTest {
    /**
     * Clicks the photo slot, then the source row in the dialog that opens, and returns the intent
     * the screen started for a result.
     */
    static Intent pickPhoto(SellOldCarScreen screen, int photoId, int source) throws Exception {
        screen.findViewById(photoId).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    static void answer(SellOldCarScreen screen, Intent request, Intent result) throws Exception {
        // receiveResult finds the pending request by its intent, so request must be the one
        // pickPhoto returned.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        settle();
    }

    @Test
    public void sellsWithCameraAndGalleryPhotos() throws Exception {
        SellOldCarScreen screen = open(SellOldCarScreen.class);
        assertEquals(Arrays.asList("Select", "i20", "Creta"), models(screen, "Hyundai"));
        choose(screen, R.id.spnInsuranceType, "Third Party");

        Intent camera = pickPhoto(screen, R.id.ivCarPhoto1, R.id.liCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        answer(screen, camera, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));

        Intent gallery = pickPhoto(screen, R.id.ivCarPhoto2, R.id.liGallery);
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        assertEquals("image/*", ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A real JPEG file is written so the file URI handed back below can be opened and read.
        File photo = new File(screen.getCacheDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(screen, gallery, new Intent().setData(Uri.fromFile(photo)));

        type(screen, R.id.etSellerName, "Kiran");
        type(screen, R.id.etContactNo, "9877");
        type(screen, R.id.etVehRegNo, "MH14CD5678");
        type(screen, R.id.etRTOCity, "Pune");
        type(screen, R.id.etColor, "White");
        tap(screen, "Submit");
        assertEquals("Enter Valid Data !!", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.etContactNo, "9877777777");
        // With down set, server fails every request; the screen must show the network toast and
        // stay open.
        server.down = true;
        tap(screen, "Submit");
        until(() -> "Network Error !!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        server.down = false;
        tap(screen, "Submit");
        until(screen::isFinishing);
        JSONObject seller = server.sellers.get(server.sellers.size() - 1);
        assertEquals("Kiran Hyundai Third Party", seller.getString("CustomerName") + " " + seller.getString("MakeCar") + " " + seller.getString("InsuranceType"));
        String[] urls = seller.getString("ImageName").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            // The name after the last slash is the key server stored the upload under; FF D8 are
            // the two bytes every JPEG starts with, so both photos arrived as JPEG.
            byte[] jpeg = server.images.get(url.substring(url.lastIndexOf('/') + 1));
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        }
    }
}
