package com.example.kontxmobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * True when the phone has a connected network (Wi-Fi or mobile data).
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The typed text as a number, or ose when it is none, such as a lone "." or "-".
     */
    public static double numri(String s, double ose) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return ose;
        }
    }
}
