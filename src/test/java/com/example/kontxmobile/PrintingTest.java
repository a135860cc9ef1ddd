/*
 * Prints through the real screens and through the printer manager directly. The socket of a bonded
 * device is given an in-memory output stream, so the bytes sent can be read back. Setup stores the
 * printer, a firm and a client in the app database and fills the static fields in Constant that
 * the screens and printers read. Helpers poll the main looper while the printing thread writes,
 * find text or byte runs in the output in order, and check that a raster holding bars was sent.
 * Setting the refused prefix makes a chosen command fail in the stream, so the tests can check
 * what happens after a failed write.
 */
package com.example.kontxmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.Tools.ShitjePrinter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.utils.IPrintToPrinter;
import com.example.kontxmobile.utils.WoosimPrnMng;
import com.example.kontxmobile.utils.printerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Printing from the real screens to a paired Bluetooth printer, whose socket's output stream is
 * replaced (ShadowBluetoothSocket.setOutputStream) so that what the app sends can be read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    static final String MAC = "00:11:22:33:AA:BB";
    /**
     * Documents store date and time in this slash form, and the printed receipts show the date as
     * day.month.year.
     */
    static final String DATA = "2024/03/15 10/30/00";
    Application app;
    Database db;
    BluetoothSocket socket;
    /**
     * Collects every byte the app sends. Both the stream and the readers lock on it, because
     * writes come from the printing thread.
     */
    final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    /** A command that the printer refuses, or null. */
    volatile String refused;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        db = new Database(app);
        // Grants BLUETOOTH_CONNECT, enables the adapter with the one device bonded and saves that
        // same address as the stored printer, so the screens' printing finds it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(MAC)));
        db.PrinterRUAJ("Woosim WSP-i350", MAC);
        newSocket();
        // The third firm value is printed as Nr.UNIK and the fifth as Nr.Tatimit, and the bank
        // names and accounts close the invoice, as the expected lines show.
        db.FirmaShenimetRUAJ("001", "KontX Shpk", "810000001", "NB-1", "NT-1", "Rr. Nena Tereze 1", "044000000", "Banka A", "1111", "Banka B", "2222");
        db.KlientRUAJ("K1", "Klienti Test", "NB-K1", "NF-K1", "NT-K1", "Prishtine", "049000000", "0", "0");
        Constant.FirmaEmri = "KontX Shpk";
        Constant.EmriMbiemri = "Arben";
        Constant.ObjektEmri = "Depo 1";
        // Set to 201, the same type that twoLineDocument stores.
        Constant.DokLloji = "201";
        Constant.Search = "";
    }

    /** Robolectric hands every RFCOMM request one socket, which stays closed once closed: a new one. */
    void newSocket() throws IOException {
        // Resetting first lets the socket made below be the one handed to the app's next RFCOMM
        // request.
        ShadowBluetoothDevice.reset();
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Both write methods are overridden, so the pipe is never connected. The array form throws
        // before storing anything when the chunk starts with the refused prefix.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override public void write(int b) { synchronized (sent) { sent.write(b); } }
            @Override public void write(byte[] b, int off, int len) throws IOException {
                if (refused != null && new String(b, off, len).startsWith(refused)) throw new IOException("refused");
                synchronized (sent) { sent.write(b, off, len); }
            }
        });
        // Clearing the buffer lets a second print in the same test be read on its own.
        synchronized (sent) { sent.reset(); }
    }

    byte[] bytes() {
        synchronized (sent) { return sent.toByteArray(); }
    }

    String text() {
        // windows-1252 maps each byte to one character, so the single byte 0xEB that the raster
        // test expects for ë reads back as ë.
        return new String(bytes(), Charset.forName("windows-1252"));
    }

    /** Runs the main looper (and its clock) until done holds, while worker threads go on. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds. Each round advances the paused looper's clock by 20 ms to
        // deliver toasts and posted callbacks, then sleeps 10 ms so the worker can run. That gives
        // about 5 s of real time before the assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    void waitForToast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Picks an entry of the row's menu (ShitjetAdapter/InkasimAdapter spinner_options). */
    void choose(RecyclerView list, int option) throws InterruptedException {
        // Waits until row 0 is bound, since the list may fill after the screen starts.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        Spinner s = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spinner_options);
        // The listener is run once directly: a spinner laid out again may dispatch its selection twice.
        s.getOnItemSelectedListener().onItemSelected(s, null, option, option);
        // Runs what the listener posted, such as starting the print job.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A sales invoice of two lines: 10.00 x 2 with 10% and 5%, and 1.50 x 3 without discount. */
    void twoLineDocument() {
        // The first line is quantity 2 at 10.00, VAT 18, with discounts 10 and 5, worth 20 x 0.90
        // x 0.95 = 17.10. The second is 3 at 1.50, VAT 8, with no discount, worth 4.50. That gives
        // 24.50 before discount, 21.60 in total and 2.90 off.
        db.DokumentRUAJ("1234", "201", DATA, "Arben", "K1", "Klienti Test", "1111111111111", "Uje Rugove 0.5L", "2", "0", "10.00", "18", "10", "5", "0", "", "Dega 1");
        db.DokumentRUAJ("1234", "201", DATA, "Arben", "K1", "Klienti Test", "2222222222222", "Buke e bardhe", "3", "0", "1.50", "8", "0", "0", "0", "", "Dega 1");
    }

    ShitjetActivity shitjetWithFiscalConnected() throws InterruptedException {
        ShitjetActivity a = Robolectric.buildActivity(ShitjetActivity.class).setup().get();
        // The fiscal tests need this toast before the row's option 4 is chosen.
        a.findViewById(R.id.img_connectFiscal).performClick();
        waitForToast("Fiscal Connected");
        return a;
    }

    /** Prints content on the stored printer and waits until it has been sent. */
    void printed(IPrintToPrinter content) throws InterruptedException {
        boolean[] done = new boolean[1];
        // The wrapper sets done only after content has written everything. The manager connects in
        // the background, so waitFor polls for that flag.
        printerFactory.createPrnMng(app, MAC, p -> { content.printContent(p); done[0] = true; });
        waitFor(() -> done[0]);
    }

    /**
     * Each part is searched from just after the previous match, so the parts must appear in this
     * order without overlapping. An empty list of parts is true. For example, in "abcabc" the
     * parts "c" then "a" match at 2 and then at 3.
     */
    boolean inOrder(String s, String... parts) {
        int at = 0;
        for (String p : parts) {
            at = s.indexOf(p, at);
            if (at < 0) return false;
            at += p.length();
        }
        return true;
    }

    /**
     * Plain search for the first start of part within all, or -1. An empty part matches at 0.
     */
    int indexOf(byte[] all, byte[] part) {
        for (int i = 0; i + part.length <= all.length; i++) {
            int j = 0;
            while (j < part.length && all[i + j] == part[j]) j++;
            if (j == part.length) return i;
        }
        return -1;
    }

    boolean contains(byte[] all, byte[] part) {
        return indexOf(all, part) >= 0;
    }

    /** A GS v 0 raster of 400 x 48 dots (the CODE_128 barcode) with bars in it. */
    boolean sentBarcode() {
        byte[] all = bytes();
        // Header bytes: GS v 0, mode 0, then width and height as low/high byte pairs. That is 50
        // bytes (400 dots) by 48 rows, so 2400 image bytes follow.
        int at = indexOf(all, new byte[]{0x1D, 'v', '0', 0, 50, 0, 48, 0});
        int dark = 0;
        // Counts the set bits of the image bytes, stopping at the end of the buffer. When the
        // header is missing, at is -1 and the loop does not run.
        for (int i = at + 8; at >= 0 && i < at + 8 + 50 * 48 && i < all.length; i++) dark += Integer.bitCount(all[i] & 0xFF);
        return dark > 400;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void salesDocumentShtypePrintsInvoiceOnBluetoothPrinter() throws Exception {
        twoLineDocument();
        ShitjetActivity a = Robolectric.buildActivity(ShitjetActivity.class).setup().get();
        // Option 1 of the row menu is Shtype, the print entry. It prints on the stored printer and
        // reports print_succ.
        choose(a.findViewById(R.id.shitjet_recyclerview), 1);
        waitForToast(app.getString(R.string.print_succ));
        // On each item's second line come the quantity, the price, the value after both discounts
        // compounded (17.10) and the two discount rates. The VAT line is 21.60 minus the net
        // 17.10/1.18 + 4.50/1.08 = 18.66, which gives 2.94.
        assertTrue(text(), inOrder(text(), "- FATURE TATIMORE -", "KontX Shpk", "Nr.UNIK:810000001  -  Nr.Tatimit:NT-1",
                "Fatura Nr.: 1234", "Data: 15.03.2024", "Klienti:Klienti Test", "Nr.UNIK:NF-K1  -  Nr.Tatimit:NT-K1",
                "1111111111111 - Uje Rugove 0.5L        18", "   2       10.00         17.10      10     5",
                "2222222222222 - Buke e bardhe          8", "   3       1.50         4.50      0     0",
                "Vlera Pa Tvsh: 18.66 EUR", "TVSH: 2.94 EUR", "Vlera Para Zbritjes:24.50 EUR", "Zbritje:2.90 EUR",
                "Vlera Total: 21.60 EUR", "Banka A 1111"));
        assertTrue(sentBarcode());
    }

    @Test
    public void collectionShtypePrintsReceiptOnBluetoothPrinter() throws Exception {
        // The amount is stored as the string 125.5 and printed with two decimals beside the
        // account text.
        db.InkasimetRUAJ("K1", "Klienti Test", DATA, "Pagese e fatures 1234", "125.5", "Arka 1", "Arben", "0");
        InkasimActivity a = Robolectric.buildActivity(InkasimActivity.class).setup().get();
        choose(a.findViewById(R.id.inkasimet_recyclerview), 1);
        waitForToast(app.getString(R.string.print_succ));
        assertTrue(text(), inOrder(text(), "- INKASIM -", "KontX Shpk", "Adresa:Rr. Nena Tereze 1", "Data: 15.03.2024",
                "Klienti:Klienti Test", "Komercialisti:Arben", "Arka 1                             125.50 EUR",
                "Pagese e fatures 1234", "JU FALEMINDERIT !"));
        assertTrue(sentBarcode());
    }

    @Test
    public void stockReportPrintsArticlesInStockOnly() throws Exception {
        // The sixth values are stocks of 24, 0 and 2.5. The zero-stock article must not be
        // printed, and the fractional stock prints as 2.5.
        db.ArtikullRUAJ("A1", "1111111111111", "Uje Rugove 0.5L", 18, "Cope", 24, 0.5, 0, 0, 0, "");
        db.ArtikullRUAJ("A2", "2222222222222", "Buke e bardhe", 8, "Cope", 0, 0.4, 0, 0, 0, "");
        db.ArtikullRUAJ("A3", "3333333333333", "Kafe", 18, "kg", 2.5, 9, 0, 0, 0, "");
        RaportetActivity a = Robolectric.buildActivity(RaportetActivity.class).setup().get();
        a.findViewById(R.id.card_stoqet_report).performClick();
        waitForToast(app.getString(R.string.print_succ));
        assertTrue(text(), inOrder(text(), "KontX Shpk", "Objekti:Depo 1", "- STOQET -",
                "1111111111111 - Uje Rugove 0.5L        18   24", "3333333333333 - Kafe"));
        assertTrue(text().contains("Kafe                   18   2.5"));
        assertFalse(text().contains("2222222222222"));
    }

    @Test
    public void kuponFiskalSendsItemsSaleTotalAndClose() throws Exception {
        twoLineDocument();
        ShitjetActivity a = shitjetWithFiscalConnected();
        choose(a.findViewById(R.id.shitjet_recyclerview), 4);
        // Success is read from the first detail line's PrintStatusi turning to "1".
        waitFor(() -> db.DokumentDetaletLista("1234").get(0).get("PrintStatusi").equals("1"));
        // Each item is registered first (E for the 18% line, D for the 8% line), then command48 is
        // sent, then one sale command per line. The discounted line uses a different variant
        // carrying -2.9, the 2.90 its two discounts take off, and the plain line carries its 1.50
        // price. The cash total and the close come last.
        assertEquals("command107Variant1Version1(E, 1, 1, 0.01, , 2, Uje Rugove 0.5L, Uje Rugove 0.5L, Uje Rugove 0.5L)\n"
                + "command107Variant1Version1(D, 2, 1, 0.01, , 3, Buke e bardhe, Buke e bardhe, Buke e bardhe)\n"
                + "command48Variant0Version0(1, 0000, 1)\n"
                + "command58Variant2Version1(, 1, 2, -2.9, 10.0)\n"
                + "command58Variant0Version1(, 2, 3, 1.50)\n"
                + "totalInCash()\ncloseFiscalCheck()\n", text());
    }

    @Test
    public void kuponFiskalWithALineThePrinterRefusesIsNeitherClosedNorMarked() throws Exception {
        twoLineDocument();
        ShitjetActivity a = shitjetWithFiscalConnected();
        // Refusing the plain line's sale command makes the write throw after the discounted line
        // was sent. The receipt must then stay open and the document unmarked.
        refused = "command58Variant0Version1";
        choose(a.findViewById(R.id.shitjet_recyclerview), 4);
        waitForToast("IOException: refused");
        assertTrue(text(), text().contains("command58Variant2Version1"));
        assertFalse(text(), text().contains("closeFiscalCheck"));
        assertEquals("0", db.DokumentDetaletLista("1234").get(0).get("PrintStatusi"));
    }

    @Test
    public void zReportAfterConfirmationSendsItsFourCommands() throws Exception {
        ShitjetActivity a = shitjetWithFiscalConnected();
        // The X/Z button asks for confirmation, and the positive button sends the report's four
        // commands.
        a.findViewById(R.id.img_XZ_Resport).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text().contains("command69"));
        assertEquals("command107Variant4Version0()\ncommand120Variant5Version0()\ncommand120Variant3Version0()\n"
                + "command69Variant0Version0(0, , )\n", text());
    }

    @Test
    public void unreachablePrinterShowsConnectFailAndPrintsNothing() throws Exception {
        twoLineDocument();
        // Closing the socket and setting a connect exception makes the app's connection attempt
        // fail, so nothing may reach the stream and the screen stays open.
        socket.close();
        shadowOf(socket).setConnectException(new IOException("read failed, socket might closed or timeout"));
        ShitjetActivity a = Robolectric.buildActivity(ShitjetActivity.class).setup().get();
        choose(a.findViewById(R.id.shitjet_recyclerview), 1);
        waitForToast(app.getString(R.string.connect_fail));
        assertEquals(0, bytes().length);
        assertFalse(a.isFinishing());
    }

    // ------------------------------------------------------------------ rules printing rests on

    @Test
    public void escPosBytesForSizeAlignBoldUnderlineTextAndRaster() throws Exception {
        // A 9 x 2 image with black at column 0 of row 0 and column 8 of row 1. A row of 9 dots
        // needs 2 bytes, so the rows become 0x80 0x00 and 0x00 0x80.
        Bitmap bm = Bitmap.createBitmap(9, 2, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        bm.setPixel(0, 0, Color.BLACK);
        bm.setPixel(8, 1, Color.BLACK);
        final boolean[] succ = new boolean[1];
        printed(new IPrintToPrinter() {
            public void printContent(WoosimPrnMng p) {
                // Going by the expected bytes, the third argument is a size (2 gives GS ! 0x11,
                // double width and height; 1 gives 0) and the fourth is the ESC a alignment.
                p.printStr("Ab", 2, 1);
                p.printStr("x", true, true, 1, 2);
                // The plain form sends left alignment, no bold, no underline and normal size, and
                // ë goes out as the single byte 0xEB.
                p.printStr("ë");
                p.printNewLine();
                p.printPhoto(bm);
                // A null bitmap adds nothing: the expected bytes end with the one raster.
                p.printPhoto(null);
                succ[0] = p.printSucc();
            }
        });
        // ESC @ and ESC t 16 are sent once at the start. Every printStr then sets alignment, bold,
        // underline and size before its text and ends with a line feed, and the raster header
        // gives width 2 bytes and height 2 rows.
        assertArrayEquals(new byte[]{0x1B, '@', 0x1B, 't', 16,
                0x1B, 'a', 1, 0x1B, 'E', 0, 0x1B, '-', 0, 0x1D, '!', 0x11, 'A', 'b', 0x0A,
                0x1B, 'a', 2, 0x1B, 'E', 1, 0x1B, '-', 1, 0x1D, '!', 0, 'x', 0x0A,
                0x1B, 'a', 0, 0x1B, 'E', 0, 0x1B, '-', 0, 0x1D, '!', 0, (byte) 0xEB, 0x0A,
                0x0A,
                0x1D, 'v', '0', 0, 2, 0, 2, 0, (byte) 0x80, 0, 0, (byte) 0x80}, bytes());
        assertTrue(succ[0]);
    }

    @Test
    public void totalsCompoundTwoDiscountsAndAkcizaFollowsTheFirm() throws Exception {
        // With 0.25 stored as the article's ninth value and a quantity of 2, the printed akciza is
        // 0.50.
        db.ArtikullRUAJ("A1", "1111111111111", "Uje", 18, "Cope", 10, 10, 0, 0.25, 0, "");
        db.DokumentRUAJ("77", "201", DATA, "Arben", "K1", "Klienti Test", "1111111111111", "Uje", "2", "0", "10.00", "18", "10", "5", "0", "", "");
        printed(new ShitjePrinter(app, "77"));
        // 20 x 0.90 x 0.95 = 17.10 (not 17.00); net 17.10 / 1.18.
        assertTrue(text(), inOrder(text(), "Akciza: 0.50", "Vlera Pa Tvsh: 14.49 EUR", "TVSH: 2.61 EUR",
                "Vlera Para Zbritjes:20.00 EUR", "Zbritje:2.90 EUR", "Vlera Total: 17.10 EUR"));
        // The total must go out right-aligned, not bold, not underlined and at double size. The 12
        // command bytes have to come directly before the text.
        byte[] total = "Vlera Total: 17.10 EUR".getBytes();
        byte[] doubleRight = new byte[12 + total.length];
        System.arraycopy(new byte[]{0x1B, 'a', 2, 0x1B, 'E', 0, 0x1B, '-', 0, 0x1D, '!', 0x11}, 0, doubleRight, 0, 12);
        System.arraycopy(total, 0, doubleRight, 12, total.length);
        assertTrue(contains(bytes(), doubleRight));

        // A firm named "Example Store" prints no akciza.
        newSocket();
        // The fresh socket above emptied the buffer, so these checks see only the second print.
        // The item line's last column and the akciza line both read 0.00, while the total stays
        // 17.10.
        Constant.FirmaEmri = "Example Store Sh.p.k.";
        printed(new ShitjePrinter(app, "77"));
        assertTrue(text(), inOrder(text(), "1111111111111 - Uje                    18   0.00", "Akciza: 0.00", "Vlera Total: 17.10 EUR"));
    }

    @Test
    public void kuponFiskalTaxGroupsFromRateAndNamesCutTo32() throws Exception {
        String longName = "Detergjent per ene Fairy Lemon 1.5L";
        // One 1 x 2.00 line per VAT rate. The 5% line gets a 35-character name to test the cut.
        String[] rates = {"18", "8", "0", "5"};
        for (String r : rates) {
            db.DokumentRUAJ("55", "201", DATA, "Arben", "K1", "Klienti Test", "1", r.equals("5") ? longName : "Artikull " + r, "1", "0", "2.00", r, "0", "0", "0", "", "");
        }
        ShitjetActivity a = shitjetWithFiscalConnected();
        choose(a.findViewById(R.id.shitjet_recyclerview), 4);
        waitFor(() -> text().contains("closeFiscalCheck"));
        String cut = longName.substring(0, 32);
        // Rate 18 maps to group E, 8 to D, 0 to A, and 5 to E like 18. The long name is sent cut
        // to its first 32 characters in all three places.
        assertTrue(text(), inOrder(text(), "command107Variant1Version1(E, 1, 1, 0.01, , 1, Artikull 18,",
                "command107Variant1Version1(D, 2, 1, 0.01, , 1, Artikull 8,",
                "command107Variant1Version1(A, 3, 1, 0.01, , 1, Artikull 0,",
                "command107Variant1Version1(E, 4, 1, 0.01, , 1, " + cut + ", " + cut + ", " + cut + ")",
                "command58Variant0Version1(, 1, 1, 2.00)"));
    }
}
