// Stand-in, for JVM (Robolectric) runs only, of the ZBar decoder in me.dm7.barcodescanner:zbar:
// the real classes load the Android-only native library libzbarjni, which a desktop JVM cannot
// load. It sits in the test source root, ahead of the real classes; ImageScanner decodes the
// greyscale (Y800) frames with ZXing instead.
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
