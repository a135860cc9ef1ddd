package com.example.kontxmobile.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class BarCodeEncoder {

    /**
     * A black-on-white bitmap of contents in the given format, e.g. CODE_128 at 400 × 48.
     */
    public Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return new BarcodeEncoder().encodeBitmap(contents, format, width, height);
    }
}
