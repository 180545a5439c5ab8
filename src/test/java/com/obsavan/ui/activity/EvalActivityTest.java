/*
 * Drives the evaluation screen against the test server: choose a level, write text, and attach
 * gallery pictures that are compressed and uploaded before the submit. Gallery is a small
 * ContentProvider registered under the media authority. photo writes seeded random JPEGs into its
 * folder, so the picker can query and open them by content URI. evalWithTwoPhotos prepares that
 * provider, an external storage root and the screen for order 131, then returns a two-photo pick.
 * The upload tests read back what the server stored and compare it byte for byte with the
 * compressed files.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.example.R;
import com.obsavan.ui.adapter.AttachSelectAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Evaluating a finished work order: staff and levels, a level and text, and pictures uploaded through OSS. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvalActivityTest extends AppTestCase {

    @Test
    public void evaluatingFromTheRecordsMarksTheOrderEvaluated() {
        login();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The record list with index 1 is polled until all ten rows are there, and row 7 is the
        // one whose evaluate button is tapped.
        RecyclerView install = RecordActivityTest.list(record, 1);
        waitFor(() -> install.getAdapter().getItemCount() == 10);
        RecordActivityTest.row(install, 7).findViewById(R.id.tv_commit).performClick();
        Intent intent = nextStarted(record, EvalActivity.class);
        // Row 7 carries work order 104.
        assertEquals(104L, intent.getLongExtra("orderId", 0));

        EvalActivity eval = Robolectric.buildActivity(EvalActivity.class, intent).setup().get();
        RecyclerView levels = eval.findViewById(R.id.rv_satisfy);
        waitFor(() -> levels.getAdapter().getItemCount() == 4);
        assertEquals("王师傅", ((TextView) eval.findViewById(R.id.tv_staff)).getText().toString());
        // A level is chosen by tapping the tv_level view inside its holder. Position 1 is checked
        // by its label first.
        TextView satisfied = levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_level);
        assertEquals("满意", satisfied.getText().toString());
        satisfied.performClick();
        ((TextView) eval.findViewById(R.id.tv_eval_content)).setText("师傅很准时");
        eval.findViewById(R.id.btn_submit).performClick();
        waitFor(eval::isFinishing);
        assertEquals("评价成功", toast());
        // The OK result is handed back to the record screen with the same intent. That screen then
        // marks the row completed and hides its evaluate button.
        assertEquals(Activity.RESULT_OK, shadowOf(eval).getResultCode());

        shadowOf(record).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> RecordActivityTest.text(RecordActivityTest.row(install, 7), R.id.tv_status).equals("已完成"));
        assertEquals(View.GONE, RecordActivityTest.row(install, 7).findViewById(R.id.tv_commit).getVisibility());
    }

    @Test
    public void twoPicturesAreCompressedUploadedAndSavedWithTheCallbacksEvalId() throws Exception {
        login();
        EvalActivity eval = evalWithTwoPhotos();
        RecyclerView levels = eval.findViewById(R.id.rv_satisfy);
        RecyclerView attaches = eval.findViewById(R.id.rv_attaches);
        // a tap on the first picture (in the add tile's holder) opens no picker
        RecordActivityTest.settle(Duration.ofSeconds(1));
        View first = attaches.findViewHolderForAdapterPosition(0).itemView;
        // A raw down and up at 40,40 inside the first holder lets whichever child lies under that
        // point take the tap, as a finger would.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 40, 0));
        RecordActivityTest.settle(Duration.ofMillis(100));
        assertNull(shadowOf(eval).getNextStartedActivityForResult());
        // Every picked item must be marked compressed and its compressed file must be smaller than
        // its source.
        List<LocalMedia> media = ((AttachSelectAdapter) attaches.getAdapter()).getDatas();
        for (LocalMedia m : media) {
            assertTrue(m.isCompressed());
            assertTrue(new File(m.getCompressPath()).length() < new File(m.getRealPath()).length());
        }

        levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_level).performClick();
        eval.findViewById(R.id.btn_submit).performClick();
        waitFor(eval::isFinishing);
        assertEquals("评价成功", toast());
        // object names end in _1_…, _2_… in the order of the pictures
        List<String> images = server.evalImages(131);
        // Sorting puts the stored URLs in picture order, so images.get(i) pairs with media.get(i).
        Collections.sort(images);
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            ByteArrayOutputStream uploaded = new ByteArrayOutputStream();
            // Each stored object is downloaded and must equal the compressed file, which shows
            // that the compressed copy was uploaded and not the original.
            try (InputStream in = new URL(images.get(i)).openStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    uploaded.write(buffer, 0, n);
                }
            }
            assertArrayEquals(Files.readAllBytes(new File(media.get(i).getCompressPath()).toPath()), uploaded.toByteArray());
        }
    }

    @Test
    public void aPictureThatFailedToUploadCanBeDroppedAndTheRestSubmittedAgain() throws Exception {
        login();
        EvalActivity eval = evalWithTwoPhotos();
        RecyclerView attaches = eval.findViewById(R.id.rv_attaches);
        // The second picture's compressed file is deleted, so its upload fails while the first one
        // still succeeds.
        assertTrue(new File(((AttachSelectAdapter) attaches.getAdapter()).getDatas().get(1).getCompressPath()).delete());
        ((RecyclerView) eval.findViewById(R.id.rv_satisfy)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_level).performClick();
        eval.findViewById(R.id.btn_submit).performClick();
        // The test waits both for the failure toast and for exactly one object reaching storage.
        waitFor(() -> "图片上传失败".equals(toast()) && server.storedObjects() == 1);
        Thread.sleep(500); // the stored picture's answer reaches the app
        // After the failed upload the loading dialog must be closed and must not stay on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The failing picture is removed with its delete button, so the second submit succeeds
        // with one image.
        attaches.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del).performClick();
        eval.findViewById(R.id.btn_submit).performClick();
        waitFor(eval::isFinishing);
        assertEquals("评价成功", toast());
        assertEquals(1, server.evalImages(131).size());
    }

    @Test
    public void aLevelMustBeChosenAndOnlyTheLastTappedOneIsMarked() {
        login();
        // Order 122 is used without pictures, only to check level choice.
        EvalActivity eval = Robolectric.buildActivity(EvalActivity.class, new Intent().putExtra("orderId", 122L)).setup().get();
        RecyclerView levels = eval.findViewById(R.id.rv_satisfy);
        waitFor(() -> levels.getAdapter().getItemCount() == 4);
        // Submitting with no level gives a hint toast, and the screen stays with no dialog
        // showing.
        eval.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "请选择满意度".equals(toast()));
        assertFalse(eval.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TextView first = levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_level);
        TextView third = levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_level);
        first.performClick();
        third.performClick();
        // After tapping the first and then the third level, the first is back on the grey
        // background and only the third is blue.
        assertEquals(eval.getColor(R.color.grey_background_2), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(eval.getColor(R.color.blue_primary), ((ColorDrawable) third.getBackground()).getColor());
    }

    /** Opens the evaluation of work order 131 and picks two gallery photos there, compressed as the app does. */
    private static EvalActivity evalWithTwoPhotos() throws Exception {
        shadowOf(MAppliction.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.setupContentProvider(Gallery.class, "media");
        // as on a device, the app's external cache (Luban's output) lies under Android/data/, where the picker takes compressed copies from
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(
                RuntimeEnvironment.getTempDirectory().create("sdcard").resolve("Android/data")));
        EvalActivity eval = Robolectric.buildActivity(EvalActivity.class, new Intent().putExtra("orderId", 131L)).setup().get();
        RecyclerView levels = eval.findViewById(R.id.rv_satisfy);
        waitFor(() -> levels.getAdapter().getItemCount() == 4);

        RecordActivityTest.settle(Duration.ofSeconds(1));
        RecyclerView attaches = eval.findViewById(R.id.rv_attaches);
        // In holder 0, iv_fiv is the tile that starts the gallery pick for a result.
        attaches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fiv).performClick();
        RecordActivityTest.settle(Duration.ofMillis(100));
        ShadowActivity.IntentForResult pick = shadowOf(eval).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Two URIs are returned in ClipData, as a multi-select gallery returns them.
        ClipData picked = ClipData.newRawUri(null, photo(1));
        picked.addItem(new ClipData.Item(photo(2)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(eval).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // The pick counts as handled once the adapter holds three items.
        waitFor(() -> attaches.getAdapter().getItemCount() == 3);
        return eval;
    }

    /** A noisy 600x600 JPEG (some 300 KB) at content://media/external/images/media/n, as the gallery hands it out. */
    private static Uri photo(int n) throws Exception {
        // Every pixel gets its own random colour, so the JPEG compresses poorly and stays large,
        // which leaves compression room to shrink it. Seeding with n makes each photo repeatable,
        // and photos 1 and 2 differ.
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Random random = new Random(n);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 600; x++) {
                // The alpha is forced opaque, and nextInt(0xFFFFFF) gives an RGB value from 0 to
                // 0xFFFFFE.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        // The file is named after n, which is the last segment of the URI returned below, so
        // Gallery.file finds it again.
        try (FileOutputStream out = new FileOutputStream(Gallery.file(n + ""))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.parse("content://media/external/images/media/" + n);
    }

    /** The system's media store as the picker reads it: item n is files/gallery/n.jpg. */
    public static class Gallery extends ContentProvider {
        /**
         * Maps an id to files/gallery/<id>.jpg and creates the folder on first use.
         */
        static File file(String id) {
            File dir = new File(MAppliction.getApplication().getFilesDir(), "gallery");
            dir.mkdirs();
            return new File(dir, id + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection falls back to the two columns this provider fills.
            String[] columns = projection != null ? projection : new String[]{"_data", "mime_type"};
            MatrixCursor cursor = new MatrixCursor(columns);
            File file = file(uri.getLastPathSegment());
            // An unknown id gives an empty cursor, not null.
            if (file.isFile()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // _data gets the file path and mime_type gets image/jpeg. Any other requested
                    // column is null.
                    row[i] = columns[i].equals("_data") ? file.getPath() : columns[i].equals("mime_type") ? "image/jpeg" : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file is opened read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
