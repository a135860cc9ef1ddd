/*
 * Exercises the local Database on Robolectric's SQLite, covering articles, clients and price lists
 * searched by name or code. It also covers documents with their discounts, totals and sent flags,
 * collections and check-ins, the positional definitions row, users and the printer. setUp builds a
 * new Database on the test application, tearDown closes it, and each test's first asserts expect
 * empty tables. Constant.DokLloji is static and selects which document types DokumentatLista
 * returns, so listing tests set it first.
 */
package com.example.kontxmobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.kontxmobile.Tools.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Database db;

    @Before
    public void setUp() {
        db = new Database(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Adds one line to document dokID with type 201, client 7 and tax 18. The caller supplies the
     * date, barcode, quantity, price and both discounts.
     */
    private void rresht(String dokID, String data, String barcode, String sasia, String cmimi, String zbritje, String zbritje2) {
        db.DokumentRUAJ(dokID, "201", data, "Ana", "7", "Klienti", barcode, "Artikulli", sasia, "0", cmimi, "18", zbritje, zbritje2, "0", "", "Prishtine");
    }

    @Test
    public void artikujtKlientatCmimore_kerkohenSipasEmritOseBarkodit() {
        db.ArtikullRUAJ("1", "3800001", "Uje Rugove", 18.0, "cope", 5.0, 0.5, 0.0, 0.1, 0.0, "");
        db.ArtikullRUAJ("2", "3800002", "Leng Molle", 8.0, "cope", 2.5, 1.2, 10.0, 0.0, 0.0, "");
        assertEquals(2, db.ArtikujtLista("").size());

        // Name search is a case-insensitive partial match, so "rugov" finds the first article.
        ArrayList<HashMap<String, String>> sipasEmrit = db.ArtikujtLista("rugov");
        assertEquals(1, sipasEmrit.size());
        HashMap<String, String> a = sipasEmrit.get(0);
        assertEquals("3800001", a.get("ArtikullBarcode"));
        // Numbers come back without a trailing .0: 18.0 is read as "18", while 0.5 stays "0.5".
        assertEquals("18", a.get("ArtikullTatimi"));
        assertEquals("0.5", a.get("Cmimi"));
        assertEquals("cope", a.get("Njesia"));
        assertEquals("0.1", a.get("Akciza"));

        ArrayList<HashMap<String, String>> sipasBarkodit = db.ArtikujtLista("3800002");
        assertEquals(1, sipasBarkodit.size());
        assertEquals("Leng Molle", sipasBarkodit.get(0).get("ArtikullEmri"));
        assertEquals(0, db.ArtikujtLista("Buke").size());
        assertEquals(1, db.getRowCountArtikullBarcode("3800002"));
        assertEquals(0, db.getRowCountArtikullBarcode("0000000000000"));
        // A barcode with no article gives a count of 0 and an excise of "0", not an empty string.
        assertEquals("0", db.getAkciza("0000000000000"));

        db.KlientRUAJ("105", "Market Drita", "810", "811", "812", "Rr. 1", "044", "5", "12.5");
        db.KlientRUAJ("206", "Shitore Besa", "910", "911", "912", "Rr. 2", "045", "0", "0");
        assertEquals("Market Drita", db.KlientatLista("drit").get(0).get("KlientEmri"));
        ArrayList<HashMap<String, String>> sipasID = db.KlientatLista("206");
        assertEquals(1, sipasID.size());
        assertEquals("Shitore Besa", sipasID.get(0).get("KlientEmri"));
        assertEquals("12.5", db.KlientatLista("105").get(0).get("Saldo"));
        // Positions are out of argument order: 0 gives the fourth argument (811), 1 the third
        // (810) and 2 the fifth (812). An unknown client gives "".
        assertEquals("811", db.getKlientatInfo("105", 0));
        assertEquals("810", db.getKlientatInfo("105", 1));
        assertEquals("812", db.getKlientatInfo("105", 2));
        assertEquals("", db.getKlientatInfo("999", 0));

        db.CmimoreRUAJ("105", "3800001", "0.45");
        assertEquals("0.45", db.CmimoreKerko("105", "3800001"));
        // A price entry is tied to client and barcode together, so another client with the same
        // barcode finds nothing.
        assertEquals("", db.CmimoreKerko("206", "3800001"));
    }

    private String dokIDs() {
        ArrayList<String> ids = new ArrayList<>();
        // Collects the DokIDs in list order, so a whole list can be compared as one string such as
        // "[1500, 3200]".
        for (HashMap<String, String> d : db.DokumentatLista("")) ids.add(d.get("DokID"));
        return ids.toString();
    }

    @Test
    public void dokumentat_vleraTotalZbritjetDheDergimi() {
        // An empty table reports 0 as the highest document ID.
        assertEquals(0, db.getMaxDokID());

        // 10.00 x 3 with 10% then 5% = 25.65; the second line's empty discounts count as 0.
        rresht("1500", "2024/05/01 09/00/00", "3800001", "3", "10.00", "10", "5");
        rresht("1500", "2024/05/01 09/01/00", "3800002", "2", "1", "", "");
        rresht("2700", "2024/05/02 10/00/00", "3800001", "1", "4", "0", "0");
        assertEquals(2700, db.getMaxDokID());

        ArrayList<HashMap<String, String>> rreshtat = db.DokumentDetaletLista("1500");
        assertEquals(2, rreshtat.size());
        // Empty discount strings are stored as "0", and the print and fiscal flags start at "0".
        assertEquals("0", rreshtat.get(1).get("Zbritje"));
        assertEquals("0", rreshtat.get(1).get("Zbritje2"));
        assertEquals("0", rreshtat.get(1).get("PrintStatusi"));
        assertEquals("0", rreshtat.get(1).get("FiskalStatusi"));

        Constant.DokLloji = "201";
        // The three rows give two documents, one entry per DokID, with the later 2700 listed
        // before 1500.
        ArrayList<HashMap<String, String>> dokumentat = db.DokumentatLista("");
        assertEquals(2, dokumentat.size());
        assertEquals("2700", dokumentat.get(0).get("DokID"));
        assertEquals(4.0, Double.parseDouble(dokumentat.get(0).get("VleraTotal")), 1e-9);
        assertEquals("1500", dokumentat.get(1).get("DokID"));
        // Adding 25.65 from the first line to 2 × 1 = 2 from the second gives 27.65.
        assertEquals(27.65, Double.parseDouble(dokumentat.get(1).get("VleraTotal")), 1e-9);

        // The unsent list also has one entry per document, here 1500 and 2700.
        assertEquals(2, db.DokumentDetaletListaPADERGUARSync().size());
        assertEquals(2, db.DokumentDetaletListaPADERGUARSipasID(1500).size());
        // Marks 1500 as sent, so only 2700 stays unsent.
        db.DokumentUpdateStatus("1500");
        ArrayList<HashMap<String, String>> paderguar = db.DokumentDetaletListaPADERGUARSync();
        assertEquals(1, paderguar.size());
        assertEquals("2700", paderguar.get(0).get("DokID"));
        assertEquals("1", db.DokumentDetaletLista("1500").get(0).get("Statusi"));

        // PorosiaFshije removes a single row by its row ID, while DokumentFshije removes a whole
        // document by DokID. Afterwards nothing is unsent, since 1500 is sent and 2700 is gone.
        db.PorosiaFshije(Integer.parseInt(rreshtat.get(0).get("ID")));
        assertEquals(1, db.DokumentDetaletLista("1500").size());
        db.DokumentFshije(2700);
        assertEquals(0, db.DokumentDetaletListaPADERGUARSync().size());

        // The invoices' lists (201, 701) hold the invoices, a 701 report's own among them; the orders' lists (202, 702) the orders.
        db.DokumentRUAJ("3100", "202", "2024/05/03 10/00/00", "Ana", "7", "Klienti", "3800001", "Artikulli", "1", "0", "9", "18", "0", "0", "0", "", "");
        db.DokumentRUAJ("3200", "701", "2024/04/30 10/00/00", "Ana", "7", "Klienti", "3800001", "Artikulli", "1", "0", "6", "18", "0", "0", "0", "", "");
        // 3200 is dated before 1500 and follows it, and the 202 order 3100 is left out while
        // DokLloji is still 201.
        assertEquals("[1500, 3200]", dokIDs());
        Constant.DokLloji = "701";
        assertEquals("[1500, 3200]", dokIDs());
        Constant.DokLloji = "702";
        assertEquals("[3100]", dokIDs());
    }

    @Test
    public void inkasimetDheCheckIn_paderguaratZbrazenPasShenjimit() {
        db.InkasimetRUAJ("105", "Market Drita", "2024/05/01 09/00/00", "Pagese", "50", "1001-Arka", "Ana", "0");
        db.InkasimetRUAJ("206", "Shitore Besa", "2024/05/02 09/00/00", "", "20.5", "1001-Arka", "Ana", "0");
        ArrayList<HashMap<String, String>> lista = db.InkasimetLista("");
        // The later collection, for client 206, comes first, so index 1 is the collection for 105.
        assertEquals("206", lista.get(0).get("KlientID"));
        String id = lista.get(1).get("ID");
        assertEquals(2, db.InkasimetListaPADERGUARSync().size());
        // Only that collection is marked sent, so one of the two stays unsent.
        db.InkasimetUpdateStatus(id);
        assertEquals(1, db.InkasimetListaPADERGUARSync().size());
        assertEquals("1", db.InkasimDetaletLista(id).get(0).get("Status"));

        db.CheckInRUAJ("105", "Market Drita", "2024/05/01 09/00/00", "42.6,21.1", "Ana", "0");
        ArrayList<HashMap<String, String>> checkIn = db.CheckInListaPADERGUARSync();
        assertEquals(1, checkIn.size());
        assertEquals("42.6,21.1", checkIn.get(0).get("Kordinata"));
        // Once the single check-in is marked sent, the unsent list is empty, while CheckInLista
        // still shows it with Status "1".
        db.CheckInUpdateStatus(checkIn.get(0).get("ID"));
        assertTrue(db.CheckInListaPADERGUARSync().isEmpty());
        assertEquals("1", db.CheckInLista("").get(0).get("Status"));

        // The reset empties documents and collections.
        rresht("1500", "2024/05/01 09/00/00", "3800001", "1", "2", "0", "0");
        db.resetTablesDokumentat();
        assertTrue(db.DokumentDetaletLista("1500").isEmpty());
        assertTrue(db.InkasimetLista("").isEmpty());
    }

    @Test
    public void definimet_pozicionetDheVleraBoshe() {
        // With no definitions stored, positions 0 and 7 alike read as "".
        assertEquals("", db.getDefinimet(0));
        assertEquals("", db.getDefinimet(7));

        db.DefinimetRUAJ("10.0.0.5", "KONTX_2", "CmimiMeShumice", "1", "0", "1", "0", "1");
        // Stored positions differ from argument order: position 1 is the third argument, positions
        // 2 and 3 are the fourth and fifth, and position 4 is the second.
        String[] pritur = {"10.0.0.5", "CmimiMeShumice", "1", "0", "KONTX_2", "1", "0", "1"};
        for (int i = 0; i < pritur.length; i++) assertEquals("pozicioni " + i, pritur[i], db.getDefinimet(i));

        db.resetTablesDefinimet();
        // After the reset, the database name at position 4 reads as "" again.
        assertEquals("", db.getDefinimet(4));
    }

    @Test
    public void shfrytezuesitDhePrinteri() {
        assertTrue(db.ShfrytezuesitLista("").isEmpty());
        db.ShfrytezuesitRUAJ("Ana Berisha", "1234", "1", "Depo");
        db.ShfrytezuesitRUAJ("Besim Gashi", "abcd", "2", "Dyqan");
        assertEquals(2, db.ShfrytezuesitLista("").size());
        ArrayList<HashMap<String, String>> ana = db.ShfrytezuesitLista("Ana Berisha");
        assertEquals(1, ana.size());
        assertEquals("1234", ana.get(0).get("Fjalekalimi"));
        assertEquals("Depo", ana.get(0).get("ObjektEmri"));
        // The user search matches the full name only, so a first name alone finds nothing.
        assertTrue(db.ShfrytezuesitLista("Ana").isEmpty());

        assertEquals("", db.getPrinterEmriMAC());
        db.PrinterRUAJ("WSP-R240", "00:11:22:33:44:55");
        db.PrinterRUAJ("WSP-i350", "66:77:88:99:AA:BB");
        // With two printers saved, the MAC of the one saved last is returned.
        assertEquals("66:77:88:99:AA:BB", db.getPrinterEmriMAC());
    }
}
