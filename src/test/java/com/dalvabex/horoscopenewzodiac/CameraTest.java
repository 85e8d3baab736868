/*
 * Robolectric tests of the camera and result screens. DeviceCamera shadows
 * android.hardware.Camera, so opening, focusing and taking a picture go through the main looper
 * and hand back a synthetic JPEG. Each test starts from Host.dateScreen and picks a date to reach
 * CameraFragment. takePhoto also sets the JPEG and touches take, and saved() reads back the file
 * at CameraFragment.BASE_PATH. The tests compare that file with the overlay, the result image and
 * the share intents. The @Before method registers camera ids 0 and 1 for every test unless a test
 * clears them.
 */
package com.dalvabex.horoscopenewzodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.DeviceCamera.class)
public class CameraTest {

    /**
     * The device's part: an id it lacks fails to open; focus ends on the next turn of the main
     * loop, and a camera that is focusing or has taken its picture refuses another autoFocus;
     * it hands over a real JPEG.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * This field is static, so every DeviceCamera shares it. takePhoto sets it before the
         * camera screen opens, and takePicture passes it unchanged to the JPEG callback.
         */
        static byte[] jpeg;
        /**
         * The real Camera behind this shadow, passed to callbacks as their camera argument.
         */
        @RealObject Camera camera;
        /**
         * The first autoFocus sets this and nothing here clears it, so each Camera object accepts
         * one focus; any later call throws.
         */
        boolean busy;

        @Implementation
        protected static Camera open(int id) {
            // getNumberOfCameras counts the infos added through addCameraInfo. With ids 0 and 1
            // registered, open(2) throws; with only id 0 left, open(1) throws.
            if (id >= Camera.getNumberOfCameras()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // A registered id is handed to the stock shadow.
            return ShadowCamera.open(id);
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            if (busy) {
                throw new RuntimeException("autoFocus failed");
            }
            busy = true;
            // The focus result is posted rather than called, so it arrives only when the main
            // looper runs, as after Host.touch or Host.idle. It always reports success.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, camera));
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // The shutter and JPEG callbacks both run synchronously inside takePicture; the raw
            // callback is never called.
            shutter.onShutter();
            jpegCallback.onPictureTaken(jpeg, camera);
        }
    }

    @Before
    public void backAndFrontCameras() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
    }

    /** A 60x80 photo, red in its top left quarter and green elsewhere. */
    static byte[] photo() throws IOException {
        // The image is 60 wide and 80 tall, so the red block covers x 0 to 29 and y 0 to 39.
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, x < 30 && y < 40 ? 0xFF0000 : 0x00FF00);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, so the pixel checks go through red()'s thresholds rather than exact
        // colours.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static MainActivity takePhoto() throws IOException {
        // This must be set before the camera screen asks for a picture.
        DeviceCamera.jpeg = photo();
        MainActivity activity = Host.dateScreen();
        // In the sign table, 30.11 maps to horo12 and znak1, the sign the save test looks for on
        // the overlay.
        Host.pickAndConfirm(activity, 30, 11);
        // Host.touch idles the looper afterwards, so any posted focus result and the work that
        // follows run before takePhoto returns.
        Host.touch(activity, R.id.imageViewTake);
        return activity;
    }

    static Bitmap saved() throws IOException {
        // decodeByteArray returns null when the bytes cannot be decoded; the save test checks for
        // that with assertNotNull.
        byte[] png = Files.readAllBytes(new File(CameraFragment.BASE_PATH).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    static boolean red(int pixel) {
        // Thresholds absorb JPEG and scaling error; pure green fails the green < 80 test.
        return Color.red(pixel) > 200 && Color.green(pixel) < 80;
    }

    @Test
    public void cameraScreenShowsTheSignOfThePickedDate() {
        // Each row holds a day, a 1-based month, the expected string and the expected drawable,
        // taken on both sides of every sign boundary. For example, 15.2 still gives horo1/znak4
        // while 16.2 gives horo2/znak2, and 18.1 wraps to horo13 like 18.12.
        int[][] edges = {
                {19, 1, R.string.horo1, R.drawable.znak4}, {15, 2, R.string.horo1, R.drawable.znak4},
                {16, 2, R.string.horo2, R.drawable.znak2}, {12, 3, R.string.horo3, R.drawable.znak3},
                {19, 4, R.string.horo4, R.drawable.znak13}, {14, 5, R.string.horo5, R.drawable.znak12},
                {20, 6, R.string.horo6, R.drawable.znak11}, {21, 7, R.string.horo7, R.drawable.znak10},
                {10, 8, R.string.horo8, R.drawable.znak9}, {16, 9, R.string.horo9, R.drawable.znak8},
                {31, 10, R.string.horo10, R.drawable.znak6}, {22, 11, R.string.horo10, R.drawable.znak6},
                {23, 11, R.string.horo11, R.drawable.znak7}, {29, 11, R.string.horo11, R.drawable.znak7},
                {30, 11, R.string.horo12, R.drawable.znak1}, {17, 12, R.string.horo12, R.drawable.znak1},
                {18, 12, R.string.horo13, R.drawable.znak5}, {18, 1, R.string.horo13, R.drawable.znak5}};
        MainActivity activity = Host.dateScreen();
        for (int[] edge : edges) {
            // One activity serves every row, so the back touch below must return to the picker
            // before the next pick.
            Host.pickAndConfirm(activity, edge[0], edge[1]);
            String date = edge[0] + "." + edge[1];
            assertEquals(date, activity.getString(edge[2]), ((TextView) activity.findViewById(R.id.textViewZnac)).getText().toString());
            ImageView sign = activity.findViewById(R.id.imageViewZnac);
            // getCreatedFromResId tells which drawable resource the ImageView was given.
            assertEquals(date, edge[3], shadowOf(sign.getDrawable()).getCreatedFromResId());
            Host.touch(activity, R.id.imageViewBack);
            assertTrue(Host.visible(activity, R.id.datePicker));
        }
    }

    @Test
    public void withoutAFrontCameraTheSignStillShowsAndTakeDoesNothing() {
        // Only id 0 stays registered, so DeviceCamera.open throws for any higher id.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity activity = Host.dateScreen();
        Host.pickAndConfirm(activity, 30, 11);
        assertEquals(activity.getString(R.string.horo12), ((TextView) activity.findViewById(R.id.textViewZnac)).getText().toString());
        Host.touch(activity, R.id.imageViewTake);
        // The take button still showing means no result screen replaced the camera screen.
        assertTrue(Host.visible(activity, R.id.imageViewTake));
    }

    @Test
    public void takeSavesTheTurnedMirroredPhotoUnderTheOverlay() throws IOException {
        MainActivity activity = takePhoto();
        // The end_fragment tag being present means the result screen opened after the capture.
        assertTrue(Host.shows(activity, "end_fragment"));
        Bitmap saved = saved();
        assertNotNull(saved);
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("game_Fragment");
        // Whatever the 60x80 source, the saved image must match the camera frame's size.
        assertEquals(camera.frameGame.getWidth(), saved.getWidth());
        assertEquals(camera.frameGame.getHeight(), saved.getHeight());
        int w = saved.getWidth();
        int h = saved.getHeight();
        // Of the three sampled corners, only the bottom right may be red; that is where the
        // source's top left quarter must land after the app turns and mirrors it. Sampling 5
        // pixels in from the edges keeps clear of border blur.
        assertTrue(red(saved.getPixel(w - 5, h - 5)));
        assertFalse(red(saved.getPixel(5, h - 5)));
        assertFalse(red(saved.getPixel(w - 5, 5)));
        // The sample is taken at the horizontal centre and the vertical middle of the sign view
        // and must equal znak1's pixel at 48,48 exactly.
        int sign = saved.getPixel(w / 2, camera.imageViewZnac.getTop() + camera.imageViewZnac.getHeight() / 2);
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.znak1).getPixel(48, 48), sign);
    }

    @Test
    public void aSecondTapWhileTakingIsIgnoredAndTakeWorksAgainAfterBack() throws IOException {
        MainActivity activity = takePhoto();
        // After back from the result, take is pressed twice without idling, so the second press
        // comes before the first press's queued work runs.
        Host.tap(activity, R.id.imageViewBack);
        View take = activity.findViewById(R.id.imageViewTake);
        Host.press(take);
        Host.press(take);
        // Queued work runs only here, and the result screen must then be open again.
        Host.idle();
        assertTrue(Host.shows(activity, "end_fragment"));
    }

    @Test
    public void failedSaveToastsAndStillOpensTheResult() throws IOException {
        File path = new File(CameraFragment.BASE_PATH);
        // Deleting the file and creating a directory in its place turns BASE_PATH into a
        // directory, so opening it for writing fails.
        path.delete();
        path.mkdirs();
        MainActivity activity = takePhoto();
        // Save ERROR is the exact toast text expected when saving fails.
        assertEquals("Save ERROR", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.shows(activity, "end_fragment"));
        // The directory is removed so that later runs can write the file again.
        path.delete();
    }

    @Test
    public void resultScreenShowsThePhotoBannerAndAnimatedButtons() throws IOException {
        MainActivity activity = takePhoto();
        ImageView result = activity.findViewById(R.id.imageViewResult);
        // The result ImageView must hold a BitmapDrawable, or the cast fails.
        Bitmap shown = ((BitmapDrawable) result.getDrawable()).getBitmap();
        Bitmap saved = saved();
        // sameAs compares size, config and pixels, so the shown bitmap must equal the one decoded
        // from the file.
        assertTrue(saved.sameAs(shown));
        assertTrue(Host.visible(activity, R.id.adView));
        for (int id : new int[]{R.id.imageViewINST, R.id.imageViewVK, R.id.imageViewFB, R.id.imageViewShare}) {
            assertTrue(Host.visible(activity, id));
            // Each share button must carry at least one animation.
            assertFalse(shadowOf((View) activity.findViewById(id)).getAnimations().isEmpty());
        }
        // Back from the result goes straight to the camera screen.
        Host.tap(activity, R.id.imageViewBack);
        assertTrue(Host.visible(activity, R.id.imageViewTake));
    }

    @Test
    public void shareSendsThePhotoToInstalledAppsOnly() throws IOException {
        MainActivity activity = takePhoto();
        // No package has been registered yet, so the INST share starts nothing and toasts the pack
        // string.
        Host.tap(activity, R.id.imageViewINST);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.pack), ShadowToast.getTextOfLatestToast());

        // Registering the package with the shadow package manager makes it count as installed for
        // the next share.
        shadowOf(activity.getPackageManager()).addPackage("com.vkontakte.android");
        Host.tap(activity, R.id.imageViewVK);
        assertSharedPhoto(activity, "com.vkontakte.android");
        Host.tap(activity, R.id.imageViewShare);
        // The generic share button is expected to send with no target package.
        assertSharedPhoto(activity, null);
    }

    /**
     * Each call takes the next started activity and so consumes one intent; a null pack means no
     * target package.
     */
    static void assertSharedPhoto(MainActivity activity, String pack) {
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(pack, sent.getPackage());
        // The stream extra must be a file Uri of BASE_PATH itself.
        assertEquals(Uri.fromFile(new File(CameraFragment.BASE_PATH)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.share), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
