package com.example.kontxmobile.utils;

import android.content.Context;

public class printerFactory {

    /**
     * Starts printing content on the Bluetooth printer at bluetoothAddress. The connection is made
     * in the background, so this returns at once.
     */
    public static WoosimPrnMng createPrnMng(Context context, String bluetoothAddress, IPrintToPrinter content) {
        return new WoosimPrnMng(context, bluetoothAddress, content);
    }
}
