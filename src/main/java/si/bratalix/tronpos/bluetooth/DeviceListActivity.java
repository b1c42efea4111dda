/*
 * Builds the list from the default BluetoothAdapter's bonded devices, each shown as name over
 * address. A parallel addresses list keeps the MAC at the same index for the click handler. The
 * result is set to cancelled up front, so leaving the screen any way other than a pick reports
 * that. With no adapter, no bonded devices or no Bluetooth permission, a single placeholder row is
 * shown.
 */
package si.bratalix.tronpos.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import si.bratalix.tronpos.R;

/**
 * Lists the paired (bonded) Bluetooth devices. Picking one returns its MAC address in
 * EXTRA_DEVICE_ADDRESS with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

    /**
     * Key under which the caller reads the chosen address from the result Intent.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private final ArrayList<String> addresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        setTitle(R.string.select_device);
        setResult(Activity.RESULT_CANCELED);

        ArrayList<String> names = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A SecurityException, raised when the Bluetooth permission is not granted, leaves the
        // list empty and the placeholder is shown.
        try {
            if (adapter != null) {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    names.add(device.getName() + "\n" + device.getAddress());
                    addresses.add(device.getAddress());
                }
            }
        } catch (SecurityException e) {
        }
        if (names.isEmpty())
            names.add(getString(R.string.none_paired));

        ListView list = (ListView) findViewById(R.id.paired_devices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder row sits at index 0 with no address behind it; position 0 is not
                // below addresses.size(), which is 0, so the tap is ignored.
                if (position >= addresses.size())
                    return;
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
