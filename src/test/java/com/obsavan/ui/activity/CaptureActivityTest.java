/*
 * Checks the album path of the QR scanner with a real QR image drawn from a ZXing bit matrix and
 * saved as a PNG in Robolectric's media store. pickFromAlbum opens a fresh capture screen, taps
 * the album button and returns the stored image's URI as the gallery result. A decodable image
 * must start the bind screen with the code as an IMEI of type 1, and a blank one must give a hint
 * toast. NATIVE graphics mode makes bitmap pixels and PNG encoding real, so the decoder reads
 * actual image data.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The scanner's album button: a QR image from the gallery is decoded by QRCodeParseUtils. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends AppTestCase {

    @Test
    public void albumImageOpensBindScreenWithItsCodeOrShowsHint() throws Exception {
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The 240x240 matrix is copied pixel by pixel: set modules become black and all others
        // white.
        BitMatrix code = new QRCodeWriter().encode("860000000000003", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                qr.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        CaptureActivity capture = pickFromAlbum(qr);
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent bind = nextStarted(capture, BindDeviceActivity.class);
        assertEquals("860000000000003", bind.getStringExtra("macOrImei"));
        assertEquals(1, bind.getIntExtra("type", 0));

        // A plain white image carries no code to decode.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureActivity other = pickFromAlbum(blank);
        waitFor(() -> "该图片无法识别二维码".equals(toast()));
        assertFalse(other.isFinishing());
    }

    /** Taps the album button and answers the system gallery with the image, saved in the media store. */
    private static CaptureActivity pickFromAlbum(Bitmap image) throws Exception {
        ContentResolver resolver = MAppliction.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns a content URI that the activity can later open through the same resolver.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the decoder gets back exactly the pixels drawn.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // One second of looper time lets the capture screen's start-up work run before the album
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(capture.findViewById(R.id.tv_album));
        Intent gallery = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The result carries the stored image's URI as its data, as a gallery pick does.
        shadowOf(capture).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        return capture;
    }
}
