/*
 * Covers the profile screen in three cases: the nickname edited on the path from HomeActivity
 * through PersonActivity to UserEditActivity, a blank nickname the server refuses, and a gallery
 * avatar that ClipAvatarActivity clips before it is uploaded. Each test taps confirm once before
 * changing anything and again to save. Native graphics mode makes bitmaps hold real pixels, so the
 * avatar test can draw a photo and read colours back from the uploaded JPEG.
 */
package com.obsavan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obsavan.AppTestCase;
import com.obsavan.application.MAppliction;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The profile: nickname and avatar edited from UserEditActivity, which PersonActivity opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserEditActivityTest extends AppTestCase {

    private static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    @Test
    public void editedNicknameShowsOnProfileAndHome() {
        login();
        HomeActivity home = HomeActivityTest.openHome();
        click(home, R.id.ll_user);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, nextStarted(home, PersonActivity.class)).setup().get();
        click(person, R.id.ll_user);
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, nextStarted(person, UserEditActivity.class)).setup().get();
        EditText nick = edit.findViewById(R.id.tv_nick);
        assertEquals("小明", nick.getText().toString());

        // The first tap opens the field for editing; the second, after the new text, sends it.
        click(edit, R.id.btn_confirm);
        nick.setText("大明");
        click(edit, R.id.btn_confirm);

        TextView name = person.findViewById(R.id.tv_name);
        // PersonActivity stays alive behind the edit screen, so its name label showing the new
        // nickname proves the change reached it. HomeActivity's label is then expected to match as
        // well.
        waitFor(() -> "大明".equals(name.getText().toString()));
        assertEquals("大明", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(edit.getString(R.string.edit_success), toast());
        // After a save the field is locked again.
        assertFalse(nick.isEnabled());
    }

    @Test
    public void emptiedNicknameIsRefusedWithServerMessage() {
        login();
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class,
                new Intent().putExtra("nickName", "小明")).setup().get();
        click(edit, R.id.btn_confirm);
        ((EditText) edit.findViewById(R.id.tv_nick)).setText("");
        click(edit, R.id.btn_confirm);

        waitFor(() -> "昵称不能为空".equals(toast()));
        // After the refusal the stored user still has the old nickname.
        assertEquals("小明", UserGlobalInfo.get().getUserInfo().getNick());
    }

    @Test
    public void galleryAvatarIsClippedUploadedAndSet() throws Exception {
        login();
        MAppliction app = MAppliction.getApplication();
        // the photo the gallery hands back: left half red, right half blue
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        // Clipping to the left 300 of the 600 pixels makes the second fill paint only the left
        // half red over the blue.
        canvas.clipRect(0, 0, 300, 400);
        canvas.drawColor(Color.RED);
        File file = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo is offered as a content URI through the app's FileProvider, the form a gallery
        // pick returns.
        Uri picked = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class,
                new Intent().putExtra("nickName", "小明")).setup().get();
        click(edit, R.id.btn_confirm);
        // One second of main-looper time lets whatever the first confirm tap scheduled run before
        // the avatar is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(edit, R.id.iv_avatar);
        waitFor(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The chosen image comes back as the result's data, as an ACTION_PICK answer does.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        ClipAvatarActivity clip = Robolectric.buildActivity(ClipAvatarActivity.class,
                nextStarted(edit, ClipAvatarActivity.class)).setup().get();
        click(clip, R.id.btn_ok);
        // The wait ends only when the clip screen has finished and the stored user has an avatar
        // URL, which needs the upload's reply.
        waitFor(() -> clip.isFinishing() && UserGlobalInfo.get().getUserInfo().getAvatar() != null);

        String avatar = UserGlobalInfo.get().getUserInfo().getAvatar();
        // The URL must lie under the server's avatar path for user 1; the message shows the actual
        // URL on failure.
        assertTrue(avatar, avatar.startsWith(server.getBaseUrl() + "/purifier-app/avatar/1/"));
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The stored file is fetched at the avatar URL plus .jpg and copied byte by byte.
        try (InputStream in = new URL(avatar + ".jpg").openStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                stored.write(b);
            }
        }
        byte[] jpeg = stored.toByteArray();
        // The first two bytes must be FF D8, the JPEG start-of-image marker, so the upload is a
        // JPEG even though the picked photo was a PNG.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        Bitmap framed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(framed.getWidth(), framed.getHeight());
        // the frame sits on the middle of the photo: red on its left, blue on its right
        int side = framed.getWidth();
        // Worked case: a 400-pixel square centred on the 600 by 400 photo spans x 100 to 500. Its
        // quarter point falls at x 200, in the red half, and its three-quarter point at x 400, in
        // the blue half. Scaling the square keeps these relative positions.
        assertTrue(Color.red(framed.getPixel(side / 4, side / 2)) > 200);
        assertTrue(Color.blue(framed.getPixel(side * 3 / 4, side / 2)) > 200);
    }
}
