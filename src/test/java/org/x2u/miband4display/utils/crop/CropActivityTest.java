/*
 * Runs the whole flow for a background layer, starting from the DIY screen. Picking the first base
 * theme and then its first layer opens CropActivity. A picked image is then fed to the chooser
 * result, rotated, flipped and cropped. The test checks the cropped file's size and pixel layout,
 * and that DIYActivity keeps the returned path once the result intent is delivered to it. Each
 * wait polls through DIYActivityTest.waitFor, because theme loading, image decoding and saving
 * finish asynchronously.
 */
package org.x2u.miband4display.utils.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.DIYActivityTest;
import org.x2u.miband4display.R;

import java.io.File;
import java.io.FileOutputStream;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Before
    public void setUp() {
        // The theme server must be running before DIYActivity is set up, or the base theme grid
        // has nothing to load.
        ThemeServer.start();
    }

    @Test
    public void theBackgroundLayerCropsARotatedFlippedImageAndHandsItToDiy() throws Exception {
        ActivityController<DIYActivity> diyController = Robolectric.buildActivity(DIYActivity.class).setup();
        DIYActivity diy = diyController.get();
        RecyclerView grid = diy.findViewById(R.id.rv_base_theme);
        DIYActivityTest.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        RecyclerView layers = diy.findViewById(R.id.rv_elements);
        DIYActivityTest.waitFor(() -> layers.getChildCount() > 0);
        layers.getChildAt(0).performClick();
        // Clicking a layer starts the crop screen directly rather than for a result, so its intent
        // is read from the plain started-activity queue.
        Intent cropIntent = shadowOf(diy).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), cropIntent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        ShadowActivity shadowCrop = shadowOf(crop);
        // On setup CropActivity asks for an image with request code 200; that request's own intent
        // is what the picked result is matched against.
        ShadowActivity.IntentForResult chooser = shadowCrop.getNextStartedActivityForResult();
        assertEquals(200, chooser.requestCode);
        // Drains the plain started activity the crop screen also queues, so the later peek only
        // sees the intent sent after cropping.
        shadowCrop.getNextStartedActivity();

        // 300 x 200: left half red, right half blue.
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFFFF0000);
        // Only columns 150 to 299 become blue, so the left and right halves stay separate colours
        // and any rotation shows in the output.
        for (int x = 150; x < 300; x++) for (int y = 0; y < 200; y++) picked.setPixel(x, y, 0xFF0000FF);
        File file = new File(crop.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI goes back through the same intent the chooser was started with, as
        // a normal successful pick does.
        shadowCrop.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        DIYActivityTest.waitFor(() -> crop.cropFragment.cropImageView.getDrawable() != null);

        // Rotated clockwise the red half is on top; flipped vertically it is at the bottom.
        crop.findViewById(R.id.ll_action_rotate).performClick();
        crop.findViewById(R.id.ll_action_flip_vertically).performClick();
        crop.findViewById(R.id.ll_action_crop).performClick();
        // Cropping and saving finish off the click, so the test waits until the return intent has
        // been queued.
        DIYActivityTest.waitFor(() -> shadowCrop.peekNextStartedActivity() != null);
        Intent back = shadowCrop.getNextStartedActivity();
        String path = back.getStringExtra(DIYActivity.EXTRA_IMAGE_PATH);
        assertNotNull(path);

        // The 200 x 300 image gives the largest 1:2 window, 150 x 300.
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(150, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // A blue top and a red bottom only come out if the rotate and the flip both took effect;
        // without the flip the two colours would swap.
        assertEquals(0xFF0000FF, cropped.getPixel(75, 10));
        assertEquals(0xFFFF0000, cropped.getPixel(75, 290));

        // Delivering the crop's intent to the still-running DIY screen via newIntent is what makes
        // it store the path.
        diyController.newIntent(back);
        assertEquals(path, diy.imagePath);
    }
}
