/*
 * Stand-in for the fitness band, a device that can't be had here: a connection to the band at a
 * Bluetooth address that accepts a theme file and keeps what each address received.
 */
package band;

import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BandConnection {
    /** The last theme file each band address accepted. */
    public static final Map<String, byte[]> received = new HashMap<>();

    private final BluetoothDevice device;

    private BandConnection(BluetoothDevice device) {
        this.device = device;
    }

    public static BandConnection connect(BluetoothDevice device) {
        return new BandConnection(device);
    }

    public void send(byte[] data) throws IOException {
        if (data.length == 0) {
            throw new IOException("The band refused an empty theme file");
        }
        synchronized (received) {
            received.put(device.getAddress(), data);
        }
    }
}
