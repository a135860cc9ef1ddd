/*
 * Shows the phone's paired Bluetooth devices as "name\naddress" rows. A tapped row's name and
 * address are saved through Database.PrinterRUAJ, and the screen returns to HomeActivity. The
 * devices list and the adapter are filled in the same order, so a row's position is also its index
 * in devices. With no Bluetooth adapter only a message is shown. With no paired devices, or when
 * they cannot be read, a single placeholder row appears that does nothing when tapped.
 */
package com.example.kontxmobile.Tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.kontxmobile.HomeActivity;
import com.example.kontxmobile.R;
import com.example.kontxmobile.database.Database;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices; the one tapped becomes the printer (getPrinterEmriMAC).
 */
public class DeviceListActivity extends AppCompatActivity {
    /**
     * The devices behind the list rows; it stays empty when there is no adapter or the bonded set
     * cannot be read.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        setTitle(R.string.select_device);
        TextView title = findViewById(R.id.title_paired_devices);
        ListView pairedList = findViewById(R.id.paired_devices);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.device_name);
        pairedList.setAdapter(adapter);

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            title.setText(R.string.bluetooth_not_available);
            return;
        }
        try {
            devices.addAll(btAdapter.getBondedDevices());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        for (BluetoothDevice device : devices) {
            adapter.add(device.getName() + "\n" + device.getAddress());
        }
        if (devices.isEmpty()) {
            adapter.add(getString(R.string.none_paired));
        }

        pairedList.setOnItemClickListener((parent, view, position, id) -> {
            // Skips the placeholder row, which sits at position 0 while devices is empty.
            if (position >= devices.size()) {
                return;
            }
            BluetoothDevice device = devices.get(position);
            // PrinterRUAJ replaces any earlier choice, so only this device remains stored.
            new Database(getApplicationContext()).PrinterRUAJ(device.getName(), device.getAddress());
            startActivity(new Intent(DeviceListActivity.this, HomeActivity.class));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity as a new screen instead of returning to whatever was below, and
        // closes this one.
        startActivity(new Intent(DeviceListActivity.this, HomeActivity.class));
        finish();
    }
}
