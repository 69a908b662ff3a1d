/*
 * Lays out the launcher screen at phone size, prints its visible text, and saves it as a PNG for
 * manual inspection; it asserts nothing. The main looper gets about five seconds to finish its
 * asynchronous loads before the view tree is measured and laid out. The tree is then walked for
 * printing and drawn into a bitmap.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.x2u.miband4display.MainActivity;

import themeserver.ThemeServer;

/** The start command (README): runs the launcher against the theme server stand-in, prints the screen, saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ThemeServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fifty rounds of idling plus a 100 ms sleep let background work post results that the
        // next idle then applies.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080 x 1920 makes the view tree match the bitmap it
        // is drawn into below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Recursion stops at any view that is not VISIBLE, so its whole subtree is skipped. Subclasses
     * of TextView such as buttons print their labels as well. The indent is passed down unchanged,
     * so every line gets the same prefix.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
