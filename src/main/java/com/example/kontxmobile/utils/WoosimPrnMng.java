package com.example.kontxmobile.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.kontxmobile.R;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Prints on an ESC/POS (Woosim) Bluetooth printer. The RFCOMM connection is made on a worker
 * thread; once it is up, the content prints on the main thread and the connection is closed. A
 * failed connection shows R.string.connect_fail and prints nothing.
 */
public class WoosimPrnMng {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final byte ESC = 0x1B, GS = 0x1D, LF = 0x0A;
    /**
     * Text goes out in Windows-1252 (ë, ç included), the code page ESC t 16 selects.
     */
    private static final Charset CHARSET = Charset.forName("windows-1252");

    private BluetoothSocket socket;
    private OutputStream out;
    private boolean succ = true;

    WoosimPrnMng(final Context context, final String address, final IPrintToPrinter content) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    out = socket.getOutputStream();
                } catch (Exception e) {
                    close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.connect_fail, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ESC @ resets the printer, ESC t 16 selects Windows-1252.
                            write(new byte[]{ESC, '@', ESC, 't', 16});
                            content.printContent(WoosimPrnMng.this);
                        } finally {
                            close();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A plain line: normal size, left aligned.
     */
    public void printStr(String text) {
        printStr(text, false, false, 1, 0);
    }

    public void printStr(String text, int size, int align) {
        printStr(text, false, false, size, align);
    }

    /**
     * size 1 is normal and 2 double width and height (GS ! 0x11); align 0 left, 1 centre, 2 right
     * (ESC a n). Bold is ESC E n and underline ESC - n. The line ends with LF.
     */
    public void printStr(String text, boolean bold, boolean underline, int size, int align) {
        int n = Math.max(0, Math.min(7, size - 1));
        byte[] head = {ESC, 'a', (byte) align, ESC, 'E', (byte) (bold ? 1 : 0), ESC, '-', (byte) (underline ? 1 : 0), GS, '!', (byte) (n * 0x11)};
        byte[] t = String.valueOf(text).getBytes(CHARSET);
        byte[] b = new byte[head.length + t.length + 1];
        System.arraycopy(head, 0, b, 0, head.length);
        System.arraycopy(t, 0, b, head.length, t.length);
        b[b.length - 1] = LF;
        write(b);
    }

    public void printNewLine() {
        write(new byte[]{LF});
    }

    /**
     * Sends the bitmap as a GS v 0 raster image, one bit a dot, dark dots set. null prints nothing.
     */
    public void printPhoto(Bitmap bm) {
        if (bm == null) return;
        int w = bm.getWidth(), h = bm.getHeight(), wb = (w + 7) / 8;
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        byte[] b = new byte[8 + wb * h];
        b[0] = GS; b[1] = 'v'; b[2] = '0'; b[3] = 0;
        b[4] = (byte) wb; b[5] = (byte) (wb >> 8); b[6] = (byte) h; b[7] = (byte) (h >> 8);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int lum = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) >= 128 && lum < 128) {
                    b[8 + y * wb + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        write(b);
    }

    /**
     * True while every write so far went through.
     */
    public boolean printSucc() {
        return succ;
    }

    private void write(byte[] b) {
        try {
            out.write(b);
            out.flush();
        } catch (Exception e) {
            succ = false;
        }
    }

    private void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
