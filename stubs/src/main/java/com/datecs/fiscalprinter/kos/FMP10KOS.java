// Stand-in for com.datecs.fiscalprinter.kos.FMP10KOS, the driver of Datecs' FMP-10 fiscal printer
// (Kosovo), which no registry serves. The device's protocol is not rebuilt: each command writes one
// line naming the command and its arguments to the output stream, so that what the app sent can be
// read on the other end.
package com.datecs.fiscalprinter.kos;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FMP10KOS {
    private final InputStream in;
    private final OutputStream out;

    public FMP10KOS(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    private void send(String command, String... args) throws IOException {
        out.write((command + "(" + String.join(", ", args) + ")\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkAndResolve() throws IOException {
        send("checkAndResolve");
    }

    /** ShitjetActivity sends it first in the item definition and in the Z report. */
    public void command107Variant4Version0() throws IOException {
        send("command107Variant4Version0");
    }

    /** Defines an item (tax group, id, ..., quantity, name), as ShitjetActivity calls it. */
    public void command107Variant1Version0(String taxGroup, String id, String a3, String a4, String a5, String quantity, String name) throws IOException {
        send("command107Variant1Version0", taxGroup, id, a3, a4, a5, quantity, name);
    }

    public void command107Variant1Version1(String taxGroup, String id, String a3, String a4, String a5, String quantity, String name, String name2, String name3) throws IOException {
        send("command107Variant1Version1", taxGroup, id, a3, a4, a5, quantity, name, name2, name3);
    }

    /** Opens the receipt, before its sale lines. */
    public void command48Variant0Version0(String a1, String a2, String a3) throws IOException {
        send("command48Variant0Version0", a1, a2, a3);
    }

    /** A sale line: sign, item id, quantity, price. */
    public void command58Variant0Version1(String sign, String id, String quantity, String price) throws IOException {
        send("command58Variant0Version1", sign, id, quantity, price);
    }

    /** A sale line with a discount amount: sign, item id, quantity, discount, price. */
    public void command58Variant2Version1(String sign, String id, String quantity, String discount, String price) throws IOException {
        send("command58Variant2Version1", sign, id, quantity, discount, price);
    }

    public void totalInCash() throws IOException {
        send("totalInCash");
    }

    public void closeFiscalCheck() throws IOException {
        send("closeFiscalCheck");
    }

    public void command120Variant5Version0() throws IOException {
        send("command120Variant5Version0");
    }

    public void command120Variant3Version0() throws IOException {
        send("command120Variant3Version0");
    }

    public void command69Variant0Version0(String a1, String a2, String a3) throws IOException {
        send("command69Variant0Version0", a1, a2, a3);
    }
}
