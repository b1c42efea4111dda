// Stand-in, for JVM (Robolectric) runs only, of the ZBar decoder in me.dm7.barcodescanner:zbar:
// the real classes load the Android-only native library libzbarjni, which a desktop JVM cannot
// load. It sits in the test source root, ahead of the real classes; there is no camera there, so
// scanImage finds no barcode.
package net.sourceforge.zbar;

public class Symbol {
    private String data;

    public String getData() {
        return data;
    }
}
