// Stand-in, for JVM (Robolectric) runs only, of the ZBar decoder in me.dm7.barcodescanner:zbar:
// the real classes load the Android-only native library libzbarjni, which a desktop JVM cannot
// load. It sits in the test source root, ahead of the real classes; ImageScanner decodes the
// greyscale (Y800) frames with ZXing instead, in every symbology ZXing reads (the app enables
// all); the density settings only speed up ZBar, so ZXing ignores them.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class ImageScanner {
    private SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of barcodes found in the image's luminance plane. */
    public int scanImage(Image image) {
        results = new SymbolSet();
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            results.symbols.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(frame)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText()));
        } catch (NotFoundException e) {
            // no barcode in this frame
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
