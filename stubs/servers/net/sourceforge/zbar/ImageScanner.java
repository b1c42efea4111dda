// Stand-in, for JVM (Robolectric) runs only, of the ZBar decoder in me.dm7.barcodescanner:zbar:
// the real classes load the Android-only native library libzbarjni, which a desktop JVM cannot
// load. It sits in the test source root, ahead of the real classes; there is no camera there, so
// scanImage finds no barcode.
package net.sourceforge.zbar;

import java.util.HashMap;
import java.util.Map;

public class ImageScanner {
    private final Map<Integer, Integer> config = new HashMap<>();
    private SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
        this.config.put(config, value);
    }

    /** Returns the number of barcodes found: none without the native decoder. */
    public int scanImage(Image image) {
        results = new SymbolSet();
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
