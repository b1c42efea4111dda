/*
 * Starts CountryPicker under Robolectric and dumps what it shows. The activity is built through
 * setup(), and its visible texts are printed by walking the decor view's tree. The same root is
 * then measured and laid out at 480×800, drawn into a bitmap of that size and saved as a PNG.
 * NATIVE graphics mode lets the draw render real pixels into the bitmap.
 */
package si.bratalix.tronpos.dev;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import si.bratalix.tronpos.CountryPicker;

/** Not a test of its own (no surefire name pattern): the body that Start runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(CountryPicker.class).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("started " + activity.getClass().getName() + ", title '" + activity.getTitle() + "'");
        print(root);
        // EXACTLY specs force the decor view to 480×800 whatever its own layout params ask. The
        // layout at the origin then makes the drawing fill the bitmap created next, which has the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    /**
     * Walks the tree depth-first in child order. An invisible view returns before the recursion,
     * so its whole subtree is skipped. Any TextView subclass with non-empty text is printed,
     * including buttons and edit fields.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
