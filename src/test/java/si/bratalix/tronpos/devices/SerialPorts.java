package si.bratalix.tronpos.devices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The machine's serial ports for android.serialport.SerialPortFinder: a test machine has no
 * /dev/ttyS*, so the test names the files that stand in for them.
 */
@Implements(android.serialport.SerialPortFinder.class)
public class SerialPorts {
    static final List<String> paths = new ArrayList<>();

    @Implementation
    protected String[] getAllDevicesPath() {
        return paths.toArray(new String[0]);
    }
}
