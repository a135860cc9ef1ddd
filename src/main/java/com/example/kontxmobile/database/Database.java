/*
 * Keeps the app's local data in a single SQLite file: settings, the lists fetched in an update
 * (articles, prices, clients, users, accounts, firm data), the sales documents, collections and
 * check-ins made on the phone, plus the licence and chosen printer. Every public method goes
 * through a few private helpers: kursor binds values, lista turns rows into maps, vlera reads one
 * value, and shto, fshij and ndrysho insert, delete and update. Settings, licence and printer are
 * each kept as one row by deleting before inserting. Documents, collections and check-ins use a
 * status of "0" for not sent and "1" once marked sent, which the PADERGUAR lists filter on.
 */
package com.example.kontxmobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.kontxmobile.Tools.Constant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The phone's own SQLite database. Every value is stored and returned as text ("2.5", "18", never
 * null in a row map), so the screens can parse numbers and compare flags directly. Column names
 * are the map keys the screens read.
 */
public class Database extends SQLiteOpenHelper {
    /**
     * Each entry starts with the table name followed by a space; onCreate prepends CREATE TABLE
     * and onUpgrade cuts the name off at that first space.
     */
    private static final String[] TABELAT = {
            "Definimet (ServerIP TEXT, Cmimore TEXT, Saldo TEXT, Minus TEXT, DBName TEXT, Cmimi TEXT, Zbritje TEXT, Fiskal TEXT)",
            "Artikujt (ArtikullID TEXT, ArtikullBarcode TEXT, ArtikullEmri TEXT, ArtikullTatimi TEXT, Njesia TEXT, Sasia TEXT, Cmimi TEXT, Zbritje TEXT, Akciza TEXT, AkcizaFiks TEXT, Foto TEXT)",
            "Cmimore (KlientID TEXT, Barcode TEXT, Cmimi TEXT)",
            "Klientat (KlientID TEXT, KlientEmri TEXT, NrBiznesit TEXT, NrFiskal TEXT, NrTatimit TEXT, Adresa TEXT, Tel TEXT, Zbritje TEXT, Saldo TEXT)",
            "Destinacionet (Kodi TEXT, DEmri TEXT)",
            "Shfrytezuesit (EmriMbiemri TEXT, Fjalekalimi TEXT, ObjektID TEXT, ObjektEmri TEXT)",
            "Kontot (Konto TEXT, KontoPershkrimi TEXT)",
            "FirmaShenimet (Kodi TEXT, FEmri TEXT, NrFiskal TEXT, NrBiznesit TEXT, NrTatimit TEXT, Adresa TEXT, Tel TEXT, Banka TEXT, Xhirollogaria TEXT, Banka2 TEXT, Xhirollogaria2 TEXT)",
            "Dokumentat (ID INTEGER PRIMARY KEY AUTOINCREMENT, DokID INTEGER, Lloji TEXT, Data TEXT, Shfrytezuesi TEXT, KlientID TEXT, KlientEmri TEXT, ArtikullBarcode TEXT, ArtikullEmri TEXT, Sasia TEXT, Statusi TEXT, CmimiSh TEXT, Tatimi TEXT, Zbritje TEXT, Zbritje2 TEXT, StatusiX TEXT, PrintStatusi TEXT, FiskalStatusi TEXT, Pershkrimi TEXT, Dega TEXT)",
            "Inkasimet (ID INTEGER PRIMARY KEY AUTOINCREMENT, KlientID TEXT, KlientEmri TEXT, Data TEXT, Pershkrimi TEXT, Vlera TEXT, Konto TEXT, Shfrytezuesi TEXT, Status TEXT)",
            "CheckIn (ID INTEGER PRIMARY KEY AUTOINCREMENT, KlientID TEXT, KlientEmri TEXT, Data TEXT, Kordinata TEXT, Shfrytezuesi TEXT, Status TEXT)",
            "Licenca (Data TEXT)",
            "Printeri (Emri TEXT, MAC TEXT)"
    };
    /**
     * The columns, in order, that DokumentDetaletLista and DokumentDetaletListaPADERGUARSipasID
     * return.
     */
    private static final String DOK_KOLONAT = "ID, DokID, Lloji, Data, KlientID, KlientEmri, Shfrytezuesi, ArtikullBarcode, ArtikullEmri, CmimiSh, Tatimi, Sasia, Zbritje, Zbritje2, Statusi, StatusiX, PrintStatusi, FiskalStatusi, Pershkrimi, Dega";
    private static final String INK_KOLONAT = "SELECT ID, KlientID, KlientEmri, Data, Vlera, Konto, Pershkrimi, Status FROM Inkasimet";
    private static final String CHK_KOLONAT = "SELECT ID, KlientID, KlientEmri, Data, Kordinata, Shfrytezuesi, Status FROM CheckIn";
    /** True for "" in ?1, else when the client's name or id contains it. */
    private static final String KERKO = "(?1 = '' OR instr(lower(KlientEmri), lower(?1)) > 0 OR instr(lower(KlientID), lower(?1)) > 0)";

    /**
     * Schema version 1; raising it runs onUpgrade, which drops and recreates every table and so
     * loses all stored data.
     */
    public Database(Context context) {
        super(context, "KontXMobile.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String t : TABELAT) db.execSQL("CREATE TABLE " + t);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, "Printeri (Emri TEXT, MAC TEXT)" gives "Printeri".
        for (String t : TABELAT) db.execSQL("DROP TABLE IF EXISTS " + t.substring(0, t.indexOf(' ')));
        onCreate(db);
    }

    // ---------------------------------------------------------------- helpers

    /** Runs a query with its values bound as parameters (a null value is bound as ""). */
    private Cursor kursor(String sql, String... args) {
        String[] a = new String[args.length];
        // Turning null into "" means a null search reaches KERKO as '' and matches every row.
        for (int i = 0; i < args.length; i++) a[i] = args[i] == null ? "" : args[i];
        // The returned cursor must be closed by the caller; lista and vlera do so with
        // try-with-resources.
        return getReadableDatabase().rawQuery(sql, a);
    }

    /** Every row of the query as a map column name -> text; NULL becomes "". */
    private ArrayList<HashMap<String, String>> lista(String sql, String... args) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        try (Cursor c = kursor(sql, args)) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String v = c.getString(i);
                    // Keys are the column names or their aliases, such as VleraTotal; SQL NULL is
                    // stored as "".
                    row.put(c.getColumnName(i), v == null ? "" : v);
                }
                list.add(row);
            }
        }
        return list;
    }

    /** Column i of the first row, or def when there is no row or the value is NULL. */
    private String vlera(String sql, int i, String def, String... args) {
        try (Cursor c = kursor(sql, args)) {
            // An index outside the selected columns also returns def, so getDefinimet(8) gives "".
            if (c.moveToFirst() && i >= 0 && i < c.getColumnCount() && !c.isNull(i)) return c.getString(i);
        }
        return def;
    }

    /** A number as its plain text: 18.0 -> "18", 2.5 -> "2.5". */
    private static String numer(double d) {
        // NaN and infinities would make BigDecimal throw, so they are stored as "0".
        if (Double.isNaN(d) || Double.isInfinite(d)) return "0";
        // Going through Double.toString keeps the short decimal form: 18.0 becomes "18.0", then
        // "18" after stripping zeros, and 1.0E7 prints as "10000000".
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    private static String ose(String s, String def) {
        // A blank value such as "  " also gets def; any other value is returned as is, untrimmed.
        return s == null || s.trim().isEmpty() ? def : s;
    }

    private static ContentValues cv(String[] kolonat, Object... vlerat) {
        ContentValues cv = new ContentValues();
        // vlerat is read by position and must hold at least as many values as kolonat; a null
        // value is stored as SQL NULL, which lista later reads as "".
        for (int i = 0; i < kolonat.length; i++) cv.put(kolonat[i], vlerat[i] == null ? null : vlerat[i].toString());
        return cv;
    }

    private void shto(String tabela, String[] kolonat, Object... vlerat) {
        getWritableDatabase().insert(tabela, null, cv(kolonat, vlerat));
    }

    private void fshij(String tabela) {
        // A null where deletes every row of the table.
        fshij(tabela, null);
    }

    /** Deletes the rows that match where (every row for null). */
    private void fshij(String tabela, String where, String... args) {
        getWritableDatabase().delete(tabela, where, args);
    }

    /** Sets the columns on the rows whose where (one value bound) matches. */
    private void ndrysho(String tabela, String where, String arg, String[] kolonat, Object... vlerat) {
        // The where clause may hold only one placeholder, bound to arg.
        getWritableDatabase().update(tabela, cv(kolonat, vlerat), where, new String[]{arg});
    }

    // ---------------------------------------------------------------- settings

    public void DefinimetRUAJ(String serverIP, String dbName, String cmimore, String saldo, String minus, String cmimi, String zbritje, String fiskal) {
        // Deleting first keeps a single settings row, which getDefinimet reads with LIMIT 1.
        fshij("Definimet");
        shto("Definimet", new String[]{"ServerIP", "DBName", "Cmimore", "Saldo", "Minus", "Cmimi", "Zbritje", "Fiskal"},
                serverIP, dbName, cmimore, saldo, minus, cmimi, zbritje, fiskal);
    }

    public void resetTablesDefinimet() {
        fshij("Definimet");
    }

    /** 0 server, 1 price column, 2 saldo, 3 minus, 4 database name, 5 price lock, 6 discount lock, 7 fiscal. */
    public String getDefinimet(int i) {
        // The index follows this SELECT's column order, not the order DefinimetRUAJ inserts them
        // in.
        return vlera("SELECT ServerIP, Cmimore, Saldo, Minus, DBName, Cmimi, Zbritje, Fiskal FROM Definimet LIMIT 1", i, "");
    }

    // ---------------------------------------------------------------- articles and prices

    public void ArtikullRUAJ(String ArtikullID, String Barcode, String Emri, double Tatimi, String NjesiaMatese, double Sasia, double Cmimi, double Zbritje, double Akciza, double AkcizaFiks, String Foto) {
        // Numbers pass through numer, so a tax of 18.0 is stored as "18".
        shto("Artikujt", new String[]{"ArtikullID", "ArtikullBarcode", "ArtikullEmri", "ArtikullTatimi", "Njesia", "Sasia", "Cmimi", "Zbritje", "Akciza", "AkcizaFiks", "Foto"},
                ArtikullID, Barcode, Emri, numer(Tatimi), NjesiaMatese, numer(Sasia), numer(Cmimi), numer(Zbritje), numer(Akciza), numer(AkcizaFiks), Foto);
    }

    public void resetTablesArtikujt() {
        fshij("Artikujt");
    }

    /** All articles for "", otherwise those whose name or barcode contains the text. */
    public ArrayList<HashMap<String, String>> ArtikujtLista(String search) {
        if (search == null || search.isEmpty()) return lista("SELECT * FROM Artikujt ORDER BY rowid");
        // ?1 is bound once and used twice; lower on both sides makes the match case-insensitive,
        // so "coca" finds "Coca Cola" by name or barcode.
        return lista("SELECT * FROM Artikujt WHERE instr(lower(ArtikullEmri), lower(?1)) > 0 OR instr(lower(ArtikullBarcode), lower(?1)) > 0 ORDER BY rowid", search);
    }

    public int getRowCountArtikullBarcode(String barcode) {
        // COUNT always returns one row, so the "0" default applies only if the query itself
        // returns nothing.
        return Integer.parseInt(vlera("SELECT COUNT(*) FROM Artikujt WHERE ArtikullBarcode = ?", 0, "0", barcode));
    }

    public String getAkciza(String barcode) {
        // Gives "0" for an unknown barcode, a NULL excise and a blank one.
        return ose(vlera("SELECT Akciza FROM Artikujt WHERE ArtikullBarcode = ? LIMIT 1", 0, "0", barcode), "0");
    }

    public void CmimoreRUAJ(String KlientID, String Barcode, String Cmimi) {
        shto("Cmimore", new String[]{"KlientID", "Barcode", "Cmimi"}, KlientID, Barcode, Cmimi);
    }

    public void resetTablesCmimore() {
        fshij("Cmimore");
    }

    /** The client's own price for the article, "" when there is none. */
    public String CmimoreKerko(String KlientID, String Barcode) {
        // Exact match on both client and barcode; the first row by storage order wins if there are
        // duplicates.
        return vlera("SELECT Cmimi FROM Cmimore WHERE KlientID = ? AND Barcode = ? LIMIT 1", 0, "", KlientID, Barcode);
    }

    // ---------------------------------------------------------------- clients, cities, users, accounts, firm

    public void KlientRUAJ(String KlientID, String KlientEmri, String NrBiznesit, String NrFiskal, String NrTatimit, String Adresa, String Tel, String Zbritja, String Saldo) {
        shto("Klientat", new String[]{"KlientID", "KlientEmri", "NrBiznesit", "NrFiskal", "NrTatimit", "Adresa", "Tel", "Zbritje", "Saldo"},
                KlientID, KlientEmri, NrBiznesit, NrFiskal, NrTatimit, Adresa, Tel, ose(Zbritja, "0"), ose(Saldo, "0"));
    }

    public void resetTablesKlientat() {
        fshij("Klientat");
    }

    /** All clients for "", otherwise those whose name or id contains the text. */
    public ArrayList<HashMap<String, String>> KlientatLista(String search) {
        // KERKO takes search as its single bound value.
        return lista("SELECT * FROM Klientat WHERE " + KERKO + " ORDER BY rowid", search);
    }

    /** 0 NrFiskal, 1 NrBiznesit, 2 NrTatimit, 3 Adresa; "" for an unknown client. */
    public String getKlientatInfo(String KlientID, int i) {
        // An unknown client or an index outside 0..3 both return "".
        return vlera("SELECT NrFiskal, NrBiznesit, NrTatimit, Adresa FROM Klientat WHERE KlientID = ? LIMIT 1", i, "", KlientID);
    }

    public void DestinacionRUAJ(String kodi, String emri) {
        shto("Destinacionet", new String[]{"Kodi", "DEmri"}, kodi, emri);
    }

    public void resetTablesDestinacionet() {
        fshij("Destinacionet");
    }

    public ArrayList<HashMap<String, String>> DestinacionetLista() {
        // Each row holds only the key DEmri.
        return lista("SELECT DEmri FROM Destinacionet ORDER BY rowid");
    }

    public void ShfrytezuesitRUAJ(String EmriMbiemri, String Fjalekalimi, String ObjektID, String ObjektEmri) {
        shto("Shfrytezuesit", new String[]{"EmriMbiemri", "Fjalekalimi", "ObjektID", "ObjektEmri"}, EmriMbiemri, Fjalekalimi, ObjektID, ObjektEmri);
    }

    public void resetTablesShfrytezuesit() {
        fshij("Shfrytezuesit");
    }

    /** All users for "", otherwise the users whose EmriMbiemri equals the text. */
    public ArrayList<HashMap<String, String>> ShfrytezuesitLista(String EmriMbiemri) {
        if (EmriMbiemri == null || EmriMbiemri.isEmpty()) return lista("SELECT * FROM Shfrytezuesit ORDER BY rowid");
        // An exact, case-sensitive match on the whole name.
        return lista("SELECT * FROM Shfrytezuesit WHERE EmriMbiemri = ? ORDER BY rowid", EmriMbiemri);
    }

    public void KontotRUAJ(String Konto, String KontoPershkrimi) {
        shto("Kontot", new String[]{"Konto", "KontoPershkrimi"}, Konto, KontoPershkrimi);
    }

    public void resetTablesKontot() {
        fshij("Kontot");
    }

    public ArrayList<HashMap<String, String>> KontotLista() {
        return lista("SELECT Konto, KontoPershkrimi FROM Kontot ORDER BY rowid");
    }

    public void FirmaShenimetRUAJ(String kodi, String FirmaEmri, String NrFiskal, String NrBiznesit, String NrTatimit, String Adresa, String Tel, String Banka, String Xhirollogaria, String Banka2, String Xhirollogaria2) {
        shto("FirmaShenimet", new String[]{"Kodi", "FEmri", "NrFiskal", "NrBiznesit", "NrTatimit", "Adresa", "Tel", "Banka", "Xhirollogaria", "Banka2", "Xhirollogaria2"},
                kodi, FirmaEmri, NrFiskal, NrBiznesit, NrTatimit, Adresa, Tel, Banka, Xhirollogaria, Banka2, Xhirollogaria2);
    }

    public void resetTablesFirmaShenimet() {
        fshij("FirmaShenimet");
    }

    public ArrayList<HashMap<String, String>> getFirmaLista() {
        // Rows come in rowid order; Kyqu takes its firm name from the first one.
        return lista("SELECT FEmri, NrFiskal, NrBiznesit, NrTatimit, Adresa, Tel, Banka, Xhirollogaria, Banka2, Xhirollogaria2 FROM FirmaShenimet ORDER BY rowid");
    }

    // ---------------------------------------------------------------- sales documents (one row per line)

    public void DokumentRUAJ(String DokID, String Lloji, String Data, String Shfrytezuesi, String KlientID, String KlientEmri, String ArtikullBarcode, String ArtikullEmri, String Sasia, String Statusi, String CmimiSh, String Tatimi, String Zbritje, String Zbritje2, String StatusiX, String Pershkrimi, String Dega) {
        // Each call stores one line; lines sharing a DokID make up one document. A new line always
        // starts with PrintStatusi and FiskalStatusi "0", and a blank Statusi becomes "0", which
        // the not-sent lists select.
        shto("Dokumentat", new String[]{"DokID", "Lloji", "Data", "Shfrytezuesi", "KlientID", "KlientEmri", "ArtikullBarcode", "ArtikullEmri", "Sasia", "Statusi", "CmimiSh", "Tatimi", "Zbritje", "Zbritje2", "StatusiX", "PrintStatusi", "FiskalStatusi", "Pershkrimi", "Dega"},
                DokID, Lloji, Data, Shfrytezuesi, KlientID, KlientEmri, ArtikullBarcode, ArtikullEmri, Sasia, ose(Statusi, "0"), CmimiSh, Tatimi, ose(Zbritje, "0"), ose(Zbritje2, "0"), ose(StatusiX, "0"), "0", "0", Pershkrimi == null ? "" : Pershkrimi, Dega == null ? "" : Dega);
    }

    public ArrayList<HashMap<String, String>> DokumentDetaletLista(String DokID) {
        return lista("SELECT " + DOK_KOLONAT + " FROM Dokumentat WHERE DokID = ? ORDER BY ID", DokID);
    }

    /** One row per document of the list's kind (201 and 701 invoices, 202 and 702 orders, from
     * Constant.DokLloji) whose client's name or id contains search ("" for all), newest first;
     * VleraTotal sums price x quantity with both discounts applied in turn. */
    public ArrayList<HashMap<String, String>> DokumentatLista(String search) {
        // "1" for the invoice kinds 201 and 701; every other DokLloji value, not only 202 and 702,
        // lists the order kinds.
        String lloji = Constant.DokLloji.equals("201") || Constant.DokLloji.equals("701") ? "1" : "2";
        // Each DokID becomes one row. SQLite takes the bare columns (Data, Statusi and the rest)
        // from the line with MAX(ID), the latest line. VleraTotal for a line priced 10 × 3 with
        // discounts 10 and 5 is 10 × 3 × 0.9 × 0.95 = 25.65. Data is sorted as text.
        ArrayList<HashMap<String, String>> list = lista("SELECT DokID, KlientID, KlientEmri, Data, Pershkrimi, Statusi, StatusiX, Dega, MAX(ID) AS IDm,"
                + " SUM(CAST(CmimiSh AS REAL) * CAST(Sasia AS REAL) * (1 - CAST(Zbritje AS REAL) / 100) * (1 - CAST(Zbritje2 AS REAL) / 100)) AS VleraTotal"
                + " FROM Dokumentat WHERE Lloji IN (?2, ?3) AND " + KERKO + " GROUP BY DokID ORDER BY Data DESC, IDm DESC", search, "20" + lloji, "70" + lloji);
        for (HashMap<String, String> row : list) {
            // IDm was only needed for sorting and is not passed on to the screens.
            row.remove("IDm");
            // SUM gives NULL when no line has a value, which lista turns into "" and this treats
            // as 0; numer then formats the total, so 25.65 stays "25.65".
            row.put("VleraTotal", numer(row.get("VleraTotal").isEmpty() ? 0 : Double.parseDouble(row.get("VleraTotal"))));
        }
        return list;
    }

    public void DokumentUpdate(String DokID, String Data, String Shfrytezuesi, String StatusiX, String Pershkrimi, String Dega) {
        // Changes these header columns on every line of the document.
        ndrysho("Dokumentat", "DokID = ?", DokID, new String[]{"Data", "Shfrytezuesi", "StatusiX", "Pershkrimi", "Dega"},
                Data, Shfrytezuesi, ose(StatusiX, "0"), Pershkrimi == null ? "" : Pershkrimi, Dega == null ? "" : Dega);
    }

    public void DokumentUpdateStatus(String DokID) {
        // Marks all the document's lines as sent, so they leave the not-sent lists.
        ndrysho("Dokumentat", "DokID = ?", DokID, new String[]{"Statusi"}, "1");
    }

    public void DokumentUpdateStatusPrint(String DokID, String s) {
        ndrysho("Dokumentat", "DokID = ?", DokID, new String[]{"PrintStatusi"}, s);
    }

    public void DokumentFshije(int DokID) {
        fshij("Dokumentat", "DokID = ?", String.valueOf(DokID));
    }

    public void PorosiaFshije(int ID) {
        // Deletes a single line by its row ID, unlike DokumentFshije, which removes every line of
        // a document.
        fshij("Dokumentat", "ID = ?", String.valueOf(ID));
    }

    public int getMaxDokID() {
        // The CAST compares numerically, so DokIDs "9" and "10" give 10 where text would give "9";
        // an empty table yields NULL, read as the default "0".
        return Integer.parseInt(vlera("SELECT MAX(CAST(DokID AS INTEGER)) FROM Dokumentat", 0, "0"));
    }

    /** Empties what DokumentRUAJ and InkasimetRUAJ store. */
    public void resetTablesDokumentat() {
        // Collections are emptied here as well; there is no separate reset for Inkasimet.
        fshij("Dokumentat");
        fshij("Inkasimet");
    }

    /** One row (key DokID) per document not sent yet. */
    public ArrayList<HashMap<String, String>> DokumentDetaletListaPADERGUARSync() {
        // One row per DokID that still has a line with Statusi "0", in the order each document's
        // first line was stored.
        return lista("SELECT DokID FROM Dokumentat WHERE Statusi = ? GROUP BY DokID ORDER BY MIN(ID)", "0");
    }

    public ArrayList<HashMap<String, String>> DokumentDetaletListaPADERGUARSipasID(int DokID) {
        // Only the document's lines still marked "0", in the order they were stored.
        return lista("SELECT " + DOK_KOLONAT + " FROM Dokumentat WHERE DokID = ? AND Statusi = ? ORDER BY ID", String.valueOf(DokID), "0");
    }

    // ---------------------------------------------------------------- collections

    public void InkasimetRUAJ(String KlientID, String KlientEmri, String Data, String Pershkrimi, String Vlera, String Konto, String Shfrytezuesi, String Status) {
        shto("Inkasimet", new String[]{"KlientID", "KlientEmri", "Data", "Pershkrimi", "Vlera", "Konto", "Shfrytezuesi", "Status"},
                KlientID, KlientEmri, Data, Pershkrimi == null ? "" : Pershkrimi, ose(Vlera, "0"), Konto, Shfrytezuesi, ose(Status, "0"));
    }

    public void InkasimetUpdate(String ID, String KlientID, String KlientEmri, String Data, String Pershkrimi, String Vlera, String Konto, String Shfrytezuesi) {
        // Status is left as it is, so an edited collection keeps its sent flag.
        ndrysho("Inkasimet", "ID = ?", ID, new String[]{"KlientID", "KlientEmri", "Data", "Pershkrimi", "Vlera", "Konto", "Shfrytezuesi"},
                KlientID, KlientEmri, Data, Pershkrimi == null ? "" : Pershkrimi, ose(Vlera, "0"), Konto, Shfrytezuesi);
    }

    public void InkasimetFshije(int ID) {
        fshij("Inkasimet", "ID = ?", String.valueOf(ID));
    }

    public void InkasimetUpdateStatus(String ID) {
        ndrysho("Inkasimet", "ID = ?", ID, new String[]{"Status"}, "1");
    }

    /** The collections whose client's name or id contains search ("" for all), newest first. */
    public ArrayList<HashMap<String, String>> InkasimetLista(String search) {
        // The selected columns leave out Shfrytezuesi.
        return lista(INK_KOLONAT + " WHERE " + KERKO + " ORDER BY Data DESC, ID DESC", search);
    }

    public ArrayList<HashMap<String, String>> InkasimDetaletLista(String ID) {
        return lista(INK_KOLONAT + " WHERE ID = ?", ID);
    }

    public ArrayList<HashMap<String, String>> InkasimetListaPADERGUARSync() {
        // Collections still at Status "0", oldest first.
        return lista(INK_KOLONAT + " WHERE Status = ? ORDER BY ID", "0");
    }

    // ---------------------------------------------------------------- check-ins

    public void CheckInRUAJ(String KlientID, String KlientEmri, String Data, String Kordinata, String Shfrytezuesi, String Status) {
        shto("CheckIn", new String[]{"KlientID", "KlientEmri", "Data", "Kordinata", "Shfrytezuesi", "Status"},
                KlientID, KlientEmri, Data, Kordinata, Shfrytezuesi, ose(Status, "0"));
    }

    public void CheckInUpdateStatus(String ID) {
        ndrysho("CheckIn", "ID = ?", ID, new String[]{"Status"}, "1");
    }

    /** The check-ins whose client's name or id contains search ("" for all), newest first. */
    public ArrayList<HashMap<String, String>> CheckInLista(String search) {
        return lista(CHK_KOLONAT + " WHERE " + KERKO + " ORDER BY Data DESC, ID DESC", search);
    }

    public ArrayList<HashMap<String, String>> CheckInListaPADERGUARSync() {
        // Check-ins still at Status "0", oldest first.
        return lista(CHK_KOLONAT + " WHERE Status = ? ORDER BY ID", "0");
    }

    // ---------------------------------------------------------------- licence and printer

    public void LicRUAJ(String data) {
        // Deleting first keeps one licence row for getLic.
        fshij("Licenca");
        shto("Licenca", new String[]{"Data"}, data);
    }

    public String getLic() {
        // "" when no licence has been stored.
        return vlera("SELECT Data FROM Licenca LIMIT 1", 0, "");
    }

    public void resetTablesLic() {
        fshij("Licenca");
    }

    /** Keeps one chosen printer: a new choice replaces the old one. */
    public void PrinterRUAJ(String Emri, String MAC) {
        // Deleting first keeps one printer row, so getPrinterEmriMAC always reads the latest
        // choice.
        fshij("Printeri");
        shto("Printeri", new String[]{"Emri", "MAC"}, Emri, MAC);
    }

    public String getPrinterEmriMAC() {
        // Only the address is returned, "" while no printer has been chosen.
        return vlera("SELECT MAC FROM Printeri LIMIT 1", 0, "");
    }
}
