/*
 * Stand-in for the Aclas serial port driver (vendor SDK with a native library that sets the line
 * speed). It opens the device file for writing, so the bytes the app sends land in that file
 * (a real tty or any file a run names as the port); the baud rate cannot be set from Java.
 */
package aclasdriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SerialPort {
    private final FileOutputStream out;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        out = new FileOutputStream(device, true);
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            out.close();
        } catch (IOException e) {
        }
    }
}
