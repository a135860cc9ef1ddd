/*
 * Home menu screen of a mobile sales app: it shows the firm and user names held in Constant, opens
 * a screen for each card, and runs two background jobs. AzhurimiArtikujve pulls articles, client
 * prices, clients, cities, users, accounts and firm data from the server into the local Database,
 * and replaces a local table only when its query returns rows. SyncPorosiat sends unsent local
 * documents, collections and check-ins to the server, and marks each record sent only after its
 * insert reports a positive result. Both jobs share the connectionClass field and the progress
 * bar, and the send job writes the outcome code to SyncResult.
 */
package com.example.kontxmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.Tools.DeviceListActivity;
import com.example.kontxmobile.database.ConnectionClass;
import com.example.kontxmobile.database.Database;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends AppCompatActivity {

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    ProgressBar pg;
    ConnectionClass connectionClass;
    /**
     * Holds "0" or "1". SyncPorosiat overwrites it for each record it processes, so after a run it
     * reflects the last record only. It is shown in the closing toast.
     */
    String SyncResult;
    TextView txt_firmaEmri, txtShfrytezuesi;
    CardView card_artikujt, card_klientat, card_shitjet, card_raportet, card_porosiat, card_inkasimet, card_settings, card_logout,
            card_azhurimi, card_sync, card_destinacionet, card_checkin;


    private FusedLocationProviderClient fusedLocationClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        card_artikujt = findViewById(R.id.card_artikujt);
        card_klientat = findViewById(R.id.card_klientat);
        card_porosiat = findViewById(R.id.card_porosiat);
        card_shitjet = findViewById(R.id.card_shitjet);
        card_raportet = findViewById(R.id.card_raportet);
        card_inkasimet = findViewById(R.id.card_inkasimet);
        card_checkin = findViewById(R.id.card_checkin);
        card_destinacionet = findViewById(R.id.card_destinacionet);
        card_sync = findViewById(R.id.card_sync);
        card_azhurimi = findViewById(R.id.card_azhurimi);
        card_settings = findViewById(R.id.card_settings);
        card_logout = findViewById(R.id.card_logout);

        // The demo user only gets the update and logout cards
        if (Constant.EmriMbiemri.equals("Demo")){
            card_artikujt.setEnabled(false);
            card_artikujt.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_klientat.setEnabled(false);
            card_klientat.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_porosiat.setEnabled(false);
            card_porosiat.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_shitjet.setEnabled(false);
            card_shitjet.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_raportet.setEnabled(false);
            card_raportet.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_inkasimet.setEnabled(false);
            card_inkasimet.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_checkin.setEnabled(false);
            card_checkin.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_destinacionet.setEnabled(false);
            card_destinacionet.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_sync.setEnabled(false);
            card_sync.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));

            card_settings.setEnabled(false);
            card_settings.setCardBackgroundColor(getResources().getColor(R.color.card_disabled_background_color));
        }
        // Card lookups and the demo check come first. The listeners below are attached to every
        // card regardless, and a disabled card does not receive clicks.
        txt_firmaEmri=findViewById(R.id.txt_firmaEmri);
        txtShfrytezuesi=findViewById(R.id.txt_shfrytezuesi);
        pg = findViewById(R.id.progressBar1);

        txt_firmaEmri.setText(Constant.FirmaEmri);
        // Shows the user name and object name joined by " - ".
        txtShfrytezuesi.setText(Constant.EmriMbiemri + " - " + Constant.ObjektEmri);

        // Each navigation card starts its screen and then calls finish(), so this screen no longer
        // stays underneath it on the back stack.
        card_artikujt.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, ArtikujtActivity.class);
            startActivity(intent);
            finish();
        });

        card_klientat.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, KlientatActivity.class);
            startActivity(intent);
            finish();
        });

        card_porosiat.setOnClickListener(view -> {
            // This card and the next one open the same ShitjetActivity. The only difference is the
            // value written to the shared Constant.DokLloji before the start: 202 here and 201
            // below. The send job later labels type 201 as FATURE and any other type as POROSIA.
            Constant.DokLloji = "202";
            Intent intent = new Intent(HomeActivity.this, ShitjetActivity.class);
            startActivity(intent);
            finish();
        });

        card_shitjet.setOnClickListener(view -> {
            Constant.DokLloji = "201";
            Intent intent = new Intent(HomeActivity.this, ShitjetActivity.class);
            startActivity(intent);
            finish();
        });

        card_raportet.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, RaportetActivity.class);
            startActivity(intent);
            finish();
        });

        card_inkasimet.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, InkasimActivity.class);
            startActivity(intent);
            finish();
        });

        card_checkin.setOnClickListener(view -> {
            Intent i = new Intent(this, CheckInActivity.class);
            startActivity(i);
            finish();
        });

        card_destinacionet.setOnClickListener(view -> {
            Intent i = new Intent(this, DestinacionetActivity.class);
            startActivity(i);
            finish();
        });

        // The update and sync cards ask for confirmation first, and only the positive button
        // starts the background job.
        card_azhurimi.setOnClickListener(view -> showKonfirmoDialog());

        card_sync.setOnClickListener(view -> {
            showKonfirmoDialogSync();
        });

        card_settings.setOnClickListener(view -> {
            Intent i = new Intent(this, DeviceListActivity.class);
            startActivity(i);
            finish();
        });

        card_logout.setOnClickListener(view -> {
            Intent i = new Intent(this, Kyqu.class);
            startActivity(i);
            finish();
        });

    }

    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed returns true unconditionally, so Back always opens the Kyqu
        // screen and finishes this one. The super call in the else branch is never reached as the
        // code stands.
        if (shouldDisableBackPressed()) {
            Intent i = new Intent(this, Kyqu.class);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private boolean shouldDisableBackPressed() {
        return true;
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal, for example a'b
     * becomes a''b. A null value is returned unchanged.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Each press of "Po" builds a fresh AzhurimiArtikujve, because an AsyncTask instance can be
     * executed only once. "Jo" only dismisses the dialog.
     */
    private void showKonfirmoDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Konfirmoni azhurimin !")
                .setPositiveButton("Po", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AzhurimiArtikujve().execute();
                    }
                })
                .setNegativeButton("Jo", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Downloads reference data from the server into the local Database in seven independent
     * sections: articles, client prices, clients, cities, users, accounts and firm details. Each
     * section has its own try block, so a failure or missing connection in one section leaves that
     * local table as it was and still lets the later sections run. A local table is cleared only
     * when the first row of its query arrives. The task returns true when at least one row from
     * any section was stored. onPostExecute then shows a success or error dialog.
     */
    public class AzhurimiArtikujve extends AsyncTask<String, Void, Boolean> {

        /**
         * Name of the price column, read from the local definitions table. It is spliced into the
         * article query as raw SQL rather than quoted.
         */
        String GetCmimiAktual = "";

        @Override
        protected void onPreExecute() {
            pg.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Replaces the shared connectionClass field with a new instance, which SyncPorosiat
            // also does when it starts.
            connectionClass = new ConnectionClass();
            Database db = new Database(getApplicationContext());
            // Flips to "1" as soon as any section stores a row, and is never set back to "0".
            String Status = "0";

            try {
                pg.setVisibility(View.VISIBLE);
                // The value is used twice below: selected AS Cmimi, and tested with >0 in the
                // WHERE clause. Articles whose price in that column is zero or negative are
                // therefore not downloaded.
                GetCmimiAktual = db.getDefinimet(1);

                String query;
                ResultSet rs;
                boolean isFirstRow = true;

                try {
                    // SASIA is the stock for the current object: the sum of SasiaDebi minus
                    // SasiaKredi over all document details with this barcode, rounded to three
                    // places, or 0 when there are none. For example, rows of 10 in and 3.5 out
                    // give 6.5. The categories Shpenzim and Mjet Themelore are excluded, and the
                    // highest stock comes first.
                    query = "Select ArtikullID,Barcode, Emri,NjesiaMatese, Foto,Akciza,AkcizaFiks,"
                            + GetCmimiAktual + " AS Cmimi,Zbritje,Tatimi, isnull((Select ROUND(SUM(SasiaDebi-SasiaKredi),3) from Dokumentat D,DokumentDetalet DD where D.DokumentID=DD.DokumentID AND ArtikullBarcode=Barcode AND Objekti='" + sqlText(String.valueOf(Constant.ObjektID)) + "'),0) As SASIA"
                            + " FROM Artikujt A WHERE (Kategoria<>'Shpenzim' AND Kategoria<>'Mjet Themelore') AND " + GetCmimiAktual + ">0 ORDER BY SASIA DESC" ;
                    // A null connection skips this section without touching the local articles.
                    Connection con = connectionClass.CONN();
                    if (con == null) {

                    } else {
                        rs = connectionClass.GetSQL(query);
                        while (rs.next()) {
                            // Local table is cleared only once the server returns data
                            if (isFirstRow) {
                                db.resetTablesArtikujt();
                                isFirstRow = false;
                            }
                            // "Sasia" finds the SASIA alias because JDBC column labels are matched
                            // without regard to case.
                            db.ArtikullRUAJ(rs.getString("ArtikullID"), rs.getString("Barcode"), rs.getString("Emri"), rs.getDouble("Tatimi"), rs.getString("NjesiaMatese"), rs.getDouble("Sasia"), rs.getDouble("Cmimi"), rs.getDouble("Zbritje"), rs.getDouble("Akciza"), rs.getDouble("AkcizaFiks"), rs.getString("Foto"));
                            Status = "1";
                        }
                    }

                } catch (Exception ex) {
                    // Errors are only logged, and the next section still runs.
                    Log.e("Error", ex.getMessage());
                }

                try {
                    // Client-specific prices, with the price kept as a string.
                    query = "Select * from KlientatCmimore";
                    Connection con = connectionClass.CONN();
                    if (con != null) {
                        rs = connectionClass.GetSQL(query);
                        isFirstRow = true;
                        while (rs.next()) {
                            if (isFirstRow) {
                                db.resetTablesCmimore();
                                isFirstRow = false;
                            }
                            db.CmimoreRUAJ(rs.getString("KlientID"), rs.getString("Barcode"), rs.getString("Cmimi"));
                            Status = "1";
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
                try {
                    // SALDO is each client's DEBI minus KREDI over Urdheresat, rounded to three
                    // places, or 0 when the client has no entries. Only nine of the selected
                    // columns are passed on to KlientRUAJ.
                    query = "SELECT KlientID ,KlientKategoria, KlientEmri, NrBiznesit, NrFiskal, NrTatimit,(SELECT CASE WHEN ROUND(SUM(DEBI-KREDI),3) IS NULL THEN 0 ELSE ROUND(SUM(DEBI-KREDI),3) END FROM Urdheresat WHERE KlientID=Klientat.KlientID) AS SALDO, Adresa, Tel, Vendi, Banka, Xhirollogaria, Pershkrimi, Zbritja, Tvsh, "
                            + "AfatiPageses,PagesaAutomatike,TvshBleresi,Limiti,Export,LLOJI,Klasifikim1,Klasifikim2,Klasifikim3,PersoniKontaktues,Email,KStatusi,KategoriaShitjes,CAST(KlientID AS VARCHAR)+'-'+KlientEmri AS Klienti FROM Klientat ORDER BY KlientID";
                    Connection con = connectionClass.CONN();
                    if (con == null) {

                    } else {
                        rs = connectionClass.GetSQL(query);
                        isFirstRow = true;
                        while (rs.next()) {
                            if (isFirstRow) {
                                db.resetTablesKlientat();
                                isFirstRow = false;
                            }
                            db.KlientRUAJ(rs.getString("KlientID"), rs.getString("KlientEmri"), rs.getString("NrBiznesit"), rs.getString("NrFiskal"), rs.getString("NrTatimit"), rs.getString("Adresa"), rs.getString("Tel"), rs.getString("Zbritja"), rs.getString("SALDO"));
                            Status = "1";
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
                try {
                    query = "Select * from Qytetet";
                    Connection con = connectionClass.CONN();
                    if (con != null) {
                        rs = connectionClass.GetSQL(query);
                        isFirstRow = true;
                        while (rs.next()) {
                            if (isFirstRow) {
                                db.resetTablesDestinacionet();
                                isFirstRow = false;
                            }
                            // Every city is stored as a destination under the fixed code "001".
                            db.DestinacionRUAJ("001", rs.getString("QytetEmri"));
                            Status = "1";
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                try {
                    query = "Select * from Shfrytezuesit";
                    // Users and firm details come through CONN_SERVER and GetSQL_SERVER. The other
                    // five sections use CONN and GetSQL.
                    Connection con = connectionClass.CONN_SERVER();
                    if (con != null) {
                        rs = connectionClass.GetSQL_SERVER(query);
                        isFirstRow = true;
                        while (rs.next()) {
                            if (isFirstRow) {
                                db.resetTablesShfrytezuesit();
                                isFirstRow = false;
                            }
                            db.ShfrytezuesitRUAJ(rs.getString("EmriMbiemri"), rs.getString("Fjalekalimi"), rs.getString("ObjektID"), rs.getString("ObjektEmri"));
                            Status = "1";
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                try {
                    // Only accounts whose number begins with 1 are downloaded.
                    query = "Select * from Kontot where Konto like '1%'";
                    Connection con = connectionClass.CONN();
                    if (con != null) {
                        rs = connectionClass.GetSQL(query);
                        isFirstRow = true;
                        while (rs.next()) {
                            if (isFirstRow) {
                                db.resetTablesKontot();
                                isFirstRow = false;
                            }
                            db.KontotRUAJ(rs.getString("Konto"), rs.getString("KontoPershkrimi"));
                            Status = "1";
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                try {
                    String FirmaID = "1";
                    // The firm id is the part of the database name after '_'
                    try {
                        // For example, a DBName of "X_7" gives "7". A name without '_' makes split
                        // return a single element, so index 1 throws and the catch falls back to
                        // "1".
                        FirmaID = Constant.DBName.split("_")[1];
                    } catch (Exception exx) {
                        FirmaID = "1";
                    }
                    query = "Select * from Firmat where FirmaID='" + sqlText(FirmaID) + "'";
                    Connection con = connectionClass.CONN_SERVER();
                    if (con != null) {
                        rs = connectionClass.GetSQL_SERVER(query);
                        isFirstRow = true;
                        while (rs.next()) {
                            if (isFirstRow) {
                                db.resetTablesFirmaShenimet();
                                isFirstRow = false;
                            }
                            db.FirmaShenimetRUAJ("001", rs.getString("FirmaEmri"), rs.getString("NrFiskal"), rs.getString("NrBiznesit"), rs.getString("NrTatimit"), rs.getString("Adresa"), rs.getString("Tel"), rs.getString("Banka"), rs.getString("Xhirollogaria"), rs.getString("Banka2"), rs.getString("Xhirollogaria2"));
                            Status = "1";
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                // The local database is closed after all sections have run. Only an exception
                // raised outside the inner try blocks, such as in getDefinimet, skips this step.
                db.close();

                // Success means at least one row was stored somewhere, so a run in which some
                // sections failed still reports success.
                if (Status.equals("1")) {
                    return true;
                }

                return false;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The progress bar is hidden before the finishing check, so it is cleared even when no
            // dialog is shown.
            pg.setVisibility(View.INVISIBLE);
            // A screen finished meanwhile has no window left to show the result on.
            if (isFinishing() || isDestroyed()) return;
            if (success) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(HomeActivity.this);
                dlgAlert.setMessage("Azhurimi eshte perfundu me sukses !");
                dlgAlert.setTitle("KontX-Mobile");
                dlgAlert.setPositiveButton("OK", null);
                dlgAlert.setCancelable(true);
                dlgAlert.create().show();
            } else {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(HomeActivity.this);
                dlgAlert.setMessage("GABIM : Kontrolloni komunikimin me Bazen Kryesore !!!");
                dlgAlert.setTitle("KontX-Mobile");
                dlgAlert.setPositiveButton("OK", null);
                dlgAlert.setCancelable(true);
                dlgAlert.create().show();
            }

        }
    }

    /**
     * Mirrors showKonfirmoDialog but starts a fresh SyncPorosiat.
     */
    private void showKonfirmoDialogSync() {
        new AlertDialog.Builder(this)
                .setMessage("Konfirmoni sinkronizimin !")
                .setPositiveButton("Po", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ekzekuto funksionin për të dërguar të dhënat
                        new SyncPorosiat().execute();
                    }
                })
                .setNegativeButton("Jo", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sends locally recorded, not-yet-sent data to the server in three passes in fixed order:
     * documents with their detail rows, cash collections, then check-ins. In each pass, a record
     * is marked sent in the local Database only after its server insert returns a positive value.
     * A failed record stays unsent and is picked up again on the next run. The task returns
     * nothing, and the only outcome it reports is SyncResult. When no records are pending,
     * SyncResult is not written and the toast shows whatever value it held before.
     */
    public class SyncPorosiat extends AsyncTask<String, Void, Void> {
        /**
         * Reused for the pending documents, then collections, then check-ins.
         */
        ArrayList<HashMap<String, String>> x_list;
        ArrayList<HashMap<String, String>> xdetale_list;

        @Override
        protected void onPreExecute() {
            pg.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Void doInBackground(String... strings) {
            connectionClass = new ConnectionClass();
            Database db = new Database(getApplicationContext());
            // Each entry carries the local "DokID" used to fetch its detail rows.
            x_list = db.DokumentDetaletListaPADERGUARSync();

            for (int i = 0; i < x_list.size(); i++) {
                int DOKID =0;

                xdetale_list = db.DokumentDetaletListaPADERGUARSipasID(Integer.parseInt(x_list.get(i).get("DokID")));

                // Removes rows with Status -1 for this document number. Such rows are left behind
                // only when an earlier run inserted part of a document without releasing it, so
                // clearing them keeps a retry from duplicating rows.
                connectionClass.ExexuteSQL_GetID("delete PorosiatONLINE where DokumentNr='" + sqlText(x_list.get(i).get("DokID")) + "' AND Status=-1");
                for (int j = 0; j < xdetale_list.size(); j++) {
                    // Reset for each row, so a row that fails reports 0 even when earlier rows
                    // succeeded.
                    DOKID = 0;
                    try {
                        String ArtikullBarkodi = xdetale_list.get(j).get("ArtikullBarcode");
                        String ArtikullEmri = xdetale_list.get(j).get("ArtikullEmri");
                        String ArtikullCmimi = xdetale_list.get(j).get("CmimiSh");
                        String ArtikullTatimi = xdetale_list.get(j).get("Tatimi");
                        String ArtikullSasia = xdetale_list.get(j).get("Sasia");
                        String ArtikullZbritjet = xdetale_list.get(j).get("Zbritje");
                        String ArtikullZbritje2 = xdetale_list.get(j).get("Zbritje2");
                        String Dega = xdetale_list.get(j).get("Dega");
                        // Any exception while building these values jumps to the catch with DOKID
                        // still 0, which ends this document's rows. Causes include a missing or
                        // non-numeric quantity, price or discount, or a missing field used below.
                        Double Vlera = Double.parseDouble(ArtikullSasia) * Double.parseDouble(ArtikullCmimi);
                        // The two discounts apply one after the other, and the (1 - 0/100.0)
                        // factor is 1. For example, quantity 2 at price 5 gives 10, Zbritje 10
                        // reduces it to 9, and Zbritje2 5 reduces it to 8.55.
                        Vlera = (1 - (0 / 100.0)) * (Vlera * (1 - (Double.parseDouble(ArtikullZbritjet) / 100.0)));
                        Vlera = (1 - (0 / 100.0)) * (Vlera * (1 - (Double.parseDouble(ArtikullZbritje2) / 100.0)));


                        String DokumentetPERMAIL = xdetale_list.get(j).get("DokID") + ":" + (xdetale_list.get(j).get("Lloji").equals("201") ? "FATURE" : "POROSIA") + ":" + xdetale_list.get(j).get("Data") + ":" + xdetale_list.get(j).get("Shfrytezuesi") + ":" + xdetale_list.get(j).get("KlientEmri") + "-"
                                + db.getKlientatInfo(xdetale_list.get(j).get("KlientID"), 0) + "," + db.getKlientatInfo(xdetale_list.get(j).get("KlientID"), 1) + "," + db.getKlientatInfo(xdetale_list.get(j).get("KlientID"), 2) + "," + ":"
                                + ArtikullBarkodi + " - " + ArtikullEmri + "  " + ArtikullTatimi + "%  " + db.getAkciza(ArtikullBarkodi) + "   " + ArtikullSasia + " X " + ArtikullCmimi + " = " + Vlera + " - " + ArtikullZbritjet + " %"
                                + ":TOTAL :" + Vlera + " EUR:" + xdetale_list.get(j).get("StatusiX") + ":" + xdetale_list.get(j).get("Pershkrimi");

                        Connection con = connectionClass.CONN();
                        if (con == null) {
                            // With no connection, DOKID stays 0, so the break below ends this
                            // document and it stays unsent.
                            SyncResult = "0";
                        } else {
                            String DATA = xdetale_list.get(j).get("Data");
                            // Keeps the first ten characters and replaces '/' with '.', so
                            // "dd/MM/yyyy HH:mm" becomes "dd.MM.yyyy". A value shorter than ten
                            // characters throws and is caught like any other row failure.
                            DATA = DATA.substring(0, 10);
                            DATA = DATA.replace("/", ".").trim();
                            // Each row goes in with Status -1, ObjektID '1', ObjektEmri
                            // 'Objekti1', an empty ShfrytezuesiSERVER, LlojiSync 'KM' and the
                            // server's GETDATE() as KohaSync. Koha receives the full untrimmed
                            // Data string.
                            String query = "INSERT INTO PorosiatONLINE (DokumentNr,Data,Lloji,ObjektID,ObjektEmri,KlientID,KlientEmri,Kodi,Emri,Sasia,Cmimi,Tatimi,Zbritje,Zbritje2,Status,StatusX,Shfrytezuesi,ShfrytezuesiSERVER,Koha,Pershkrimi,LlojiSync,KohaSync,KohaAprovimit,Dega) VALUES ('" + sqlText(xdetale_list.get(j).get("DokID")) + "','" + sqlText(DATA) + "','" +
                                    sqlText(xdetale_list.get(j).get("Lloji")) + "','1','Objekti1','" + sqlText(xdetale_list.get(j).get("KlientID")) + "','" + sqlText(xdetale_list.get(j).get("KlientEmri")) + "','" + sqlText(ArtikullBarkodi) + "','" +
                                    sqlText(ArtikullEmri) + "','" + sqlText(ArtikullSasia) + "','" + sqlText(ArtikullCmimi) + "','" + sqlText(ArtikullTatimi) + "','" + sqlText(ArtikullZbritjet) + "','" + sqlText(ArtikullZbritje2) + "','" + "-1" + "','" +
                                    sqlText(xdetale_list.get(j).get("StatusiX")) + "','" + sqlText(xdetale_list.get(j).get("Shfrytezuesi")) + "','" + "" + "','" + sqlText(xdetale_list.get(j).get("Data")) + "','" + sqlText(xdetale_list.get(j).get("Pershkrimi")) + "','KM',GETDATE(),'','" + sqlText(Dega) + "');";
                            // Any positive return value is treated as a successful insert.
                            DOKID = connectionClass.ExexuteSQL_GetID(query);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A row that does not go in leaves DOKID at 0 and ends the rows of this document.
                    if (DOKID == 0) break;
                }


                // Rows are inserted with Status=-1 and released only after every row went through
                if (DOKID > 0) {
                    // Sets the document's rows to Status 0 on the server, then marks it sent
                    // locally. The order matters: if the update were skipped, the next run's
                    // delete would clear these rows and they would be inserted again.
                    SyncResult = "1";
                    connectionClass.ExexuteSQL_GetID("Update PorosiatONLINE set Status='0' where DokumentNr='" + sqlText(x_list.get(i).get("DokID")) + "' AND Status=-1");
                    db.DokumentUpdateStatus(x_list.get(i).get("DokID"));
                } else {
                    // A document with no detail rows also lands here, because DOKID starts at 0.
                    // It stays unsent and is retried on every sync.
                    SyncResult = "0";
                }
            }

            // Second pass: cash collections recorded on the device.
            x_list = db.InkasimetListaPADERGUARSync();


            for (int i = 0; i < x_list.size(); i++) {
                Integer UNr=0;
                int DOKID = 0;

                String InkasimID = x_list.get(i).get("ID");
                String KlientID = x_list.get(i).get("KlientID");
                String KlientEmri = x_list.get(i).get("KlientEmri");
                String Data = x_list.get(i).get("Data");
                String Vlera = x_list.get(i).get("Vlera");
                String Konto = x_list.get(i).get("Konto");
                String Pershkrimi = x_list.get(i).get("Pershkrimi");
                String Status = x_list.get(i).get("Status");

                Connection con = connectionClass.CONN();
                if (con == null) {
                    SyncResult = "0";
                } else {
                    // The next order number is the server's MAX plus one, for example 41 gives 42.
                    // On an empty table MAX is NULL, Integer.valueOf then throws
                    // NumberFormatException, and UNr becomes 1.
                    String query = "SELECT MAX(UrdheresaNR) AS UrdheresaNR FROM Urdheresat";
                    ResultSet rs = connectionClass.GetSQL(query);
                    try {
                        while (rs.next()) {
                            UNr = Integer.valueOf(rs.getString("UrdheresaNR")) + 1;
                        }
                    } catch (SQLException | NumberFormatException ex) {
                        UNr=1;
                    }

                    // Same truncation as for documents: the first ten characters, with '/' turned
                    // into '.'.
                    Data = Data.substring(0, 10);
                    Data = Data.replace("/", ".").trim();
                    // Double entry: credit on the buyers account, debit on the chosen cash account
                    query = "INSERT INTO Urdheresat(UrdheresaNr,Data,Konto,KontoPershkrimi,KlientID,KlientEmri,NrDok,Pershkrimi,DEBI,KREDI,KlientiREF,Tarifa,Tatimi,Import,VleraImport,Dogana,Rivlersim,Akciza,DataRegjistrimit,Shfrytezuesi,Lloji,LlojiDokumentit,DokID,OID) "
                            + "VALUES('" + UNr + "','" + sqlText(Data) + "','200000','Bleresit','" + sqlText(KlientID) + "','" + sqlText(KlientEmri) + "','" + sqlText(Pershkrimi) + "','" + sqlText(Pershkrimi) + "','0','" + sqlText(Vlera) + "','" + sqlText(KlientEmri) + "-" + sqlText(KlientID) + "','0','0','0','0','0','0','0','" +
                            sqlText(Data) + "','" + sqlText(Constant.EmriMbiemri) + "','System','200000-Bleresit','UM_999','999');";

                    // The second row is appended to the same query string, so both rows are sent
                    // in a single call and share UNr and DokID 'UM_999'. Konto must hold
                    // "code-description", for example "1200-Cash" gives account 1200 with
                    // description Cash. This row's client fields are set to '0'.
                    query +="INSERT INTO Urdheresat(UrdheresaNr,Data,Konto,KontoPershkrimi,KlientID,KlientEmri,NrDok,Pershkrimi,DEBI,KREDI,KlientiREF,Tarifa,Tatimi,Import,VleraImport,Dogana,Rivlersim,Akciza,DataRegjistrimit,Shfrytezuesi,Lloji,LlojiDokumentit,DokID,OID) "
                            + "VALUES('" + UNr + "','" + sqlText(Data) + "','" + sqlText(Konto.split("-")[0]) + "','" + sqlText(Konto.split("-")[1]) + "','0','0','" + sqlText(Pershkrimi) + "','" + sqlText(Pershkrimi) + "','" + sqlText(Vlera) + "','0','" + sqlText(KlientEmri) + "-" + sqlText(KlientID) + "','0','0','0','0','0','0','0','" +
                            sqlText(Data) + "','" + sqlText(Constant.EmriMbiemri) + "','System','200000-Bleresit','UM_999','999');";

                    // A positive result from the combined statement is taken as success for both
                    // rows.
                    DOKID = connectionClass.ExexuteSQL_GetID(query);
                }

                if (DOKID > 0) {
                    SyncResult = "1";
                    // The local collection is marked sent only after the server accepted it.
                    db.InkasimetUpdateStatus(InkasimID);
                } else {
                    SyncResult = "0";
                }
            }

            // Third pass: client visit check-ins with their coordinates.
            x_list = db.CheckInListaPADERGUARSync();


            for (int i = 0; i < x_list.size(); i++) {
                int DOKID = 0;

                String ID = x_list.get(i).get("ID");
                String KlientID = x_list.get(i).get("KlientID");
                String KlientEmri = x_list.get(i).get("KlientEmri");
                String Data = x_list.get(i).get("Data");
                String Kordinata = x_list.get(i).get("Kordinata");
                String Shfrytezuesi = x_list.get(i).get("Shfrytezuesi");
                String Status = x_list.get(i).get("Status");

                Connection con = connectionClass.CONN();
                if (con == null) {
                    SyncResult = "0";
                } else {
                    // Koha is the full timestamp with slashes and spaces removed, so "dd/MM/yyyy
                    // HH:mm" becomes "ddMMyyyyHH:mm". It is computed before Data is cut to the
                    // date.
                    String Koha = Data.replace("/","").replace(" ","").trim();

                    Data = Data.substring(0, 10);
                    Data = Data.replace("/", ".").trim();
                    String query = "INSERT INTO dbo.DestinacionetLOG (Data,Komercialisti,KlientID,KlientEmri,Kordinata,Koha) "
                            + "VALUES ('" + sqlText(Data) + "','" + sqlText(Shfrytezuesi) + "','" + sqlText(KlientID) + "','" + sqlText(KlientEmri) + "','" + sqlText(Kordinata) + "','" + sqlText(Koha) + "');";

                    DOKID = connectionClass.ExexuteSQL_GetID(query);
                }

                if (DOKID > 0) {
                    SyncResult = "1";
                    // The local check-in is marked sent only after a positive insert result.
                    db.CheckInUpdateStatus(ID);
                } else {
                    SyncResult = "0";
                }
            }

            // Nothing is returned, so onPostExecute learns the outcome only through SyncResult.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pg.setVisibility(View.INVISIBLE);

            // The message text is the same on every run, and the appended code tells the real
            // outcome: "1" means the last processed record was accepted, "0" means it failed.
            Toast.makeText(getApplicationContext(), "SINKRONIZIMI/DERGIMI eshte bere me sukses. " + "(" + SyncResult + ")", Toast.LENGTH_LONG).show();

        }

    }
}
