/*
 * Stand-in for the Aclas POS/scale printer driver (vendor SDK with a native library), whose
 * printer is not here. Everything written to an open printer is kept in "written".
 */
package aclasdriver;

import java.io.ByteArrayOutputStream;

public class printer {
    public static final ByteArrayOutputStream written = new ByteArrayOutputStream();

    private boolean open;

    public printer() {
    }

    /** 0 = opened, below 0 = no printer. */
    public int Open() {
        open = true;
        return 0;
    }

    /** Print darkness: nothing to set on paper that is not there. */
    public void SetContrast(int contrast) {
    }

    /** 0 = text, 1 = bitmap rows: both are kept as the bytes they are. */
    public void SetPrintMode(int mode) {
    }

    public int Write(byte[] data) {
        if (!open) {
            return -1;
        }
        synchronized (written) {
            written.write(data, 0, data.length);
        }
        return data.length;
    }
}
