/*
 * Drives the article editor's barcode scan with Robolectric's camera shadow. A back camera is
 * registered, then the test opens the articles screen from the drawer and the add-article dialog.
 * It waits until the editor holds a camera preview, clicks the scan button and fires the preview
 * surface's creation callbacks. It draws an EAN-13 code into a luminance frame and feeds it
 * through the camera's preview callback. It then expects the code in the barcode field, the scan
 * dialog closed and the preview stopped.
 */
package si.bratalix.tronpos.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import si.bratalix.tronpos.ArticleAddEditDialogFragment;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.testutil.PosApp;

/** The article editor's camera scan: a back camera (Robolectric's camera shadow) sees an EAN-13 code. */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    static final String EAN = "4006381333931";

    @Test
    public void scannedBarcodeFillsTheArticleCode() throws Exception {
        PosApp.firstRun(PosApp.install(705), "1");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera 0 before startMain, so the editor finds a back camera when it
        // opens.
        ShadowCamera.addCameraInfo(0, back);
        MainActivity main = PosApp.startMain();
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // Clicks the entry whose getCount() is "artikli", passing a null view with position and id
        // both i.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if ("artikli".equals(((MainActivity.NavDrawerItem) drawer.getAdapter().getItem(i)).getCount()))
                drawer.performItemClick(null, i, i);
        PosApp.idle();
        main.getSupportActionBar().getCustomView().findViewById(R.id.addArticleButton).performClick();
        PosApp.idle();
        // Runs pending transactions so the dialog fragment is attached before the search. If none
        // matches, editor stays null and the next reflective read fails.
        main.getFragmentManager().executePendingTransactions();
        ArticleAddEditDialogFragment editor = null;
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof ArticleAddEditDialogFragment) editor = (ArticleAddEditDialogFragment) f;
        // onResume opens the camera on a worker thread; the scan button waits for it
        Field preview = ArticleAddEditDialogFragment.class.getDeclaredField("mPreview");
        preview.setAccessible(true);
        // A single 60 s deadline covers both waits below, not each one.
        long deadline = System.currentTimeMillis() + 60000;
        // idle() lets the main looper run whatever the camera worker posts, while the sleep gives
        // that thread time.
        while (preview.get(editor) == null && System.currentTimeMillis() < deadline) {
            PosApp.idle();
            Thread.sleep(20);
        }
        EditText code = editor.getView().findViewById(R.id.barCode);
        editor.getView().findViewById(R.id.barCodeButton).performClick();
        Dialog scan = ShadowDialog.getLatestDialog();
        FrameLayout frame = scan.findViewById(R.id.cameraPreview);
        while (frame.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            PosApp.idle();
            Thread.sleep(20);
        }
        // Robolectric has no window surfaces: the test reports the preview's surface as created
        SurfaceView view = (SurfaceView) frame.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);

        Field cam = ArticleAddEditDialogFragment.class.getDeclaredField("mCamera");
        cam.setAccessible(true);
        Camera camera = (Camera) cam.get(editor);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The 400×200 code is copied at offset (100, 100). The preview must therefore be at least
        // 500×300, or the index below overflows the frame.
        BitMatrix bars = new EAN13Writer().encode(EAN, BarcodeFormat.EAN_13, 400, 200);
        // One luminance byte per pixel, all white (0xFF) first. Each bar module set in the matrix
        // becomes 0 at (y + 100) × width + x + 100.
        byte[] y800 = new byte[size.width * size.height];
        Arrays.fill(y800, (byte) 0xFF);
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++)
                if (bars.get(x, y)) y800[(y + 100) * size.width + x + 100] = 0;
        // Delivers the frame to the callback the app registered. idle() then runs what that
        // callback posts to the main thread.
        shadowOf(camera).invokePreviewCallback(y800);
        PosApp.idle();

        assertEquals(EAN, code.getText().toString());
        // Passes only if the dialog is closed and the camera is no longer previewing.
        assertFalse(scan.isShowing() || shadowOf(camera).isPreviewing());
    }
}
