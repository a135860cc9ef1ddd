/*
 * Edits one document kept in the local Database, chosen by Constant.DokID and typed by
 * Constant.DokLloji. Two search boxes run GetDataKlientat and GetDataArtikujt in the background,
 * and tapping a result or scanning a barcode fills the form through onKlientatItemClick or
 * onArtikujtItemClick. btnShto checks the form, writes one row with db.DokumentRUAJ, resets the
 * item fields and calls onPorosiaItemClick, which runs GetDataPorosiat to reload the stored rows
 * and recompute vleraTotal. btnSave asks for confirmation, needs a nonzero porosiaKlientID and a
 * positive vleraTotal, then calls db.DokumentUpdate and returns to ShitjetActivity. The current
 * search text passes between the text watchers and the tasks through Constant.Search.
 */
package com.example.kontxmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Interface.ArtikujtItemClickListener;
import com.example.kontxmobile.Interface.KlientatItemClickListener;
import com.example.kontxmobile.Interface.PorosiaItemClickListener;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.adapter.ArtikujtAdapter;
import com.example.kontxmobile.adapter.KlientatAdapter;
import com.example.kontxmobile.adapter.PorosiaAdapter;
import com.example.kontxmobile.adapter.ShitjetAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.utils.Utils;
import com.example.kontxmobile.model.ArtikujtModel;
import com.example.kontxmobile.model.KlientatModel;
import com.example.kontxmobile.model.PorosiaModel;
import com.example.kontxmobile.model.ShitjetModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The three listener interfaces let the adapters call back into this activity: each adapter is
 * built with ShitjetDetajetActivity.this as its listener, so a tapped row lands in
 * onArtikujtItemClick, onKlientatItemClick or onPorosiaItemClick.
 */
public class ShitjetDetajetActivity extends AppCompatActivity implements ArtikujtItemClickListener,KlientatItemClickListener,PorosiaItemClickListener {

    ImageView imgBack, imageScan;
    ImageView imgNoProduct,btnSave;
    Button btnShto;
    ShitjetAdapter shitjetAdapter;
    ArtikujtAdapter artikujtAdapter;
    KlientatAdapter klientatAdapter;
    PorosiaAdapter porosiaAdapter;
    TextView txtDokLloji;
    TextView porosiaKlientID, porosiaKlientEmri, porosiaStoku;
    TextView porosiaArtikullBarcode, porosiaArtikullEmri, porosiaArtikullSasia, porosiaArtikullTatimi, porosiaArtikullCmimi, porosiaArtikullZbritje,porosiaArtikullZbritje2;
    private List<ShitjetModel> tablesList = new ArrayList<ShitjetModel>();
    /**
     * Each of these lists is replaced as a whole by the matching task's onPostExecute and then
     * wrapped in a new adapter, so no list is edited in place.
     */
    private List<KlientatModel> tablesListKlientat = new ArrayList<KlientatModel>();
    private List<ArtikujtModel> tablesListArtikujt = new ArrayList<ArtikujtModel>();
    private List<PorosiaModel> tablesListPorosiat = new ArrayList<PorosiaModel>();
    private RecyclerView recyclerViewKlientat;
    private RecyclerView recyclerViewArtikujt;
    private RecyclerView recyclerViewPorosiat;
    private ShimmerFrameLayout mShimmerViewContainer;
    EditText etxtSearchKlientat, etxtSearchArtikujt;
    TextView lbl_VleraTotal, txt_porosia_vlera, lblTitle;
    /**
     * Reset to 0 and rebuilt on every GetDataPorosiat run. btnSave accepts the document only when
     * it is above 0, and onPostExecute uses it to lock or unlock the client search box.
     */
    double vleraTotal = 0;
    EditText Pershkrimi;
    ArrayAdapter<String> adapterDega;
    /**
     * Rows from db.DestinacionetLista. Only their "DEmri" values are copied into
     * autocomplete_list_item, which is what adapterDega shows as suggestions.
     */
    ArrayList<HashMap<String, String>> autocomplete_list;
    String[] autocomplete_list_item;
    CheckBox chkStatusi;
    /**
     * cmbDega and Dega are bound to the same view id, txt_porosia_dega. cmbDega gets the
     * suggestion adapter, and Dega is the reference whose text btnShto and btnSave store.
     */
    private AutoCompleteTextView cmbDega;
    private EditText Dega;
    /**
     * The text "0" means the document has no ID yet, and btnShto assigns one when it stores the
     * first row. Every database read or write for this document uses the text of this view as the
     * key.
     */
    TextView txtDokID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up first, then filled from Constant, and only then is the stored
        // document read, so values loaded from the database overwrite the ones taken from
        // Constant.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shitjet_detajet);

        imgBack = findViewById(R.id.img_back);
        btnShto = findViewById(R.id.btn_porosia_btnShto);
        btnSave = findViewById(R.id.btn_save);
        etxtSearchKlientat = findViewById(R.id.txt_klientat_search);
        etxtSearchArtikujt = findViewById(R.id.txt_artikujt_search);
        txtDokID = findViewById(R.id.txt_dokID);
        txtDokLloji = findViewById(R.id.txt_dokLloji);
        // Starts from Constant.DokLloji. If the document already has rows, the block further down
        // replaces it with the stored type.
        txtDokLloji.setText(Constant.DokLloji);
        porosiaKlientID = findViewById(R.id.txt_porosia_klientID);
        porosiaKlientEmri = findViewById(R.id.txt_porosia_klientEmri);
        porosiaArtikullBarcode = findViewById(R.id.txt_porosia_artikullBarcode);
        porosiaArtikullEmri = findViewById(R.id.txt_porosia_artikullEmri);
        porosiaArtikullTatimi = findViewById(R.id.txt_porosia_artikullTatimi);
        porosiaArtikullSasia = findViewById(R.id.txt_porosia_artikullSasia);
        porosiaArtikullCmimi = findViewById(R.id.txt_porosia_artikullCmimi);
        porosiaArtikullZbritje = findViewById(R.id.txt_porosia_artikullZbritje);
        porosiaArtikullZbritje2 = findViewById(R.id.txt_porosia_artikullZbritje2);
        porosiaStoku = findViewById(R.id.txt_porosia_stoku);
        lbl_VleraTotal = findViewById(R.id.lbl_VleraTotal);
        txt_porosia_vlera = findViewById(R.id.txt_porosia_vlera);
        chkStatusi = findViewById (R.id.chkStatusi);
        Pershkrimi=findViewById( R.id.txtPershkrimi);
        lblTitle=findViewById( R.id.lblTitle);
        // Type "201" gets the "Fature Shitje Detajet" heading and every other type gets "Porosia
        // Detajet". The same test chooses the success message in btnSave.
        if (Constant.DokLloji.equals("201")){
            lblTitle.setText("Fature Shitje Detajet");}
        else { lblTitle.setText("Porosia Detajet");}
            txtDokID.setText(Constant.DokID);
            porosiaKlientID.setText(Constant.KlientID);
            porosiaKlientEmri.setText(Constant.KlientEmri);

            // The action bar is set up and then hidden at once, so its title and up button do not
            // show while it stays hidden.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Fature Shitje Detajet");
            getSupportActionBar().hide();

            mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

            recyclerViewKlientat = findViewById(R.id.klientat_recyclerview);
            recyclerViewArtikujt = findViewById(R.id.artikujt_recyclerview);
            recyclerViewPorosiat = findViewById(R.id.recyclerPorosiat);

            imageScan = findViewById(R.id.image_scan);
            imgNoProduct = findViewById(R.id.image_no_product);

            // Each RecyclerView gets its own LinearLayoutManager because one layout manager cannot
            // be attached to two RecyclerViews at the same time.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerViewKlientat.setLayoutManager(linearLayoutManager);
            recyclerViewKlientat.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext());
            recyclerViewArtikujt.setLayoutManager(linearLayoutManager2);
            recyclerViewArtikujt.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getApplicationContext());
            recyclerViewPorosiat.setLayoutManager(linearLayoutManager3);
            recyclerViewPorosiat.setHasFixedSize(true);


            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list screen starts and this one finishes, so it does not stay on the
                    // back stack.
                    Intent i = new Intent(ShitjetDetajetActivity.this, ShitjetActivity.class);
                    startActivity(i);
                    finish();
                }
            });


            btnShto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price text is captured once here. The later positive-price check and the
                    // DokumentRUAJ call both use this copy.
                    String CmimiShitjes = porosiaArtikullCmimi.getText().toString();

                    // This parse only proves the price text is a number, and the parsed value is
                    // thrown away. Empty text also fails to parse, so an empty price is stopped
                    // here, before the empty-length test further down.
                    try {
                        double Cmimi = Double.parseDouble(porosiaArtikullCmimi.getText().toString());
                    } catch (Exception e) {
                        Toast.makeText(ShitjetDetajetActivity.this, "Kontrolloni cmimin!!!", Toast.LENGTH_LONG).show();
                        porosiaArtikullCmimi.requestFocus();
                        return;
                    }

                    // An empty client ID is rejected, and so is any ID that parses to 0 or less,
                    // for example "0" or "-3". Focus then moves to the client search box so the
                    // user can pick a client.
                    if ((porosiaKlientID.getText().length() == 0) || (Double.parseDouble(porosiaKlientID.getText().toString()) <= 0)) {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShitjetDetajetActivity.this);
                        dlgAlert.setMessage("Nuk eshte plotesu Klienti !");
                        dlgAlert.setTitle("KontX-Mobile");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                        etxtSearchKlientat.requestFocus();
                        return;
                    }
                    // Utils.numri gets 0 as its second argument here, while the discount checks
                    // pass -1. Empty text or a result of 0 or less rejects the quantity.
                    if ((porosiaArtikullSasia.getText().length() == 0) || (Utils.numri(porosiaArtikullSasia.getText().toString(), 0) <= 0)) {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShitjetDetajetActivity.this);
                        dlgAlert.setMessage("Nuk eshte plotesu Sasia !");
                        dlgAlert.setTitle("KontX-Mobile");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                        porosiaArtikullSasia.requestFocus();
                        return;
                    }
                    if ((porosiaArtikullCmimi.getText().length() == 0) || (Double.parseDouble(CmimiShitjes) <= 0)) {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShitjetDetajetActivity.this);
                        dlgAlert.setMessage("Nuk eshte plotesu Cmimi !");
                        dlgAlert.setTitle("KontX-Mobile");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                        porosiaArtikullCmimi.requestFocus();
                        return;
                    }

                    // An empty discount is accepted. Otherwise it must be a number from 0 to 100
                    // inclusive. The same rule applies to the second discount below.
                    if (porosiaArtikullZbritje.getText().toString().length() != 0) {
                        // With -1 as the second argument, any result outside 0 to 100 rejects the
                        // entry. For example, "150" fails and "100" passes.
                        if ((Utils.numri(porosiaArtikullZbritje.getText().toString(), -1) < 0) || (Utils.numri(porosiaArtikullZbritje.getText().toString(), -1) > 100)) {
                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShitjetDetajetActivity.this);
                            dlgAlert.setMessage("Kontrolloni zbritjen, duhet të jetë  0 - 100 !");
                            dlgAlert.setTitle("KontX-Mobile");
                            dlgAlert.setPositiveButton("OK", null);
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                            porosiaArtikullZbritje.requestFocus();
                            return;
                        }
                    }

                    // Same rule as the first discount, applied to porosiaArtikullZbritje2, with
                    // its own message and focus target.
                    if (porosiaArtikullZbritje2.getText().toString().length() != 0) {
                        if ((Utils.numri(porosiaArtikullZbritje2.getText().toString(), -1) < 0) || (Utils.numri(porosiaArtikullZbritje2.getText().toString(), -1) > 100)) {
                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShitjetDetajetActivity.this);
                            dlgAlert.setMessage("Kontrolloni ext zbritjen, duhet të jetë  0 - 100 !");
                            dlgAlert.setTitle("KontX-Mobile");
                            dlgAlert.setPositiveButton("OK", null);
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                            porosiaArtikullZbritje2.requestFocus();
                            return;
                        }
                    }
                    // The barcode must match at least one row. With no item picked, the field
                    // holds the reset value "0000000000000", and it is checked here like any other
                    // barcode.
                    Database db = new Database(getApplicationContext());
                    int control = db.getRowCountArtikullBarcode(porosiaArtikullBarcode.getText().toString());

                    if (control == 0) {
                        Toast.makeText(ShitjetDetajetActivity.this, "Artikulli nuk ekziston!!!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A maximum of 0 is raised to 1 before the random offset is added, so the
                    // smallest possible new ID is 101.
                    int x_MaxID = db.getMaxDokID();
                    if (x_MaxID == 0) x_MaxID = 1;

                    // A new document ID is the current maximum plus a random offset
                    Random random = new Random();
                    int min = 100;
                    int max = 100000;
                    // nextInt(100000 - 100 + 1) returns 0 to 99900, and adding min gives 100 to
                    // 100000 inclusive. With a current maximum of 500, the new ID falls between
                    // 600 and 100500.
                    int randomNumber = random.nextInt(max - min + 1) + min;
                    try {
                        // The time part also uses slashes. btnSave uses the same pattern, so both
                        // stored timestamps share one layout.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
                        Calendar cal = Calendar.getInstance();
                        String x_DokID;

                        // An ID is created only while txtDokID still reads "0". The ID is written
                        // back to the view, so every later row added on this screen joins the same
                        // document.
                        if (txtDokID.getText().toString().equals("0")) {
                            x_DokID = String.valueOf(randomNumber + x_MaxID);
                            txtDokID.setText(x_DokID);
                        } else {
                            x_DokID = txtDokID.getText().toString();
                        }
                        // Stores one row that combines the document header values (ID, type,
                        // timestamp, Constant.EmriMbiemri, client, Dega) with the current item
                        // fields. Fixed "0" and "" values fill the positions the form does not
                        // supply.
                        db.DokumentRUAJ(
                                x_DokID,
                                txtDokLloji.getText().toString(),
                                dateFormat.format(cal.getTime()),
                                Constant.EmriMbiemri,
                                porosiaKlientID.getText().toString(),
                                porosiaKlientEmri.getText().toString(),
                                porosiaArtikullBarcode.getText().toString(),
                                porosiaArtikullEmri.getText().toString(),
                                porosiaArtikullSasia.getText().toString(),
                                "0",
                                CmimiShitjes,
                                porosiaArtikullTatimi.getText().toString(),
                                porosiaArtikullZbritje.getText().toString(),
                                porosiaArtikullZbritje2.getText().toString(),
                                "0",
                                "",
                                Dega.getText().toString()
                              );
                        // After a successful store, the item fields return to the same defaults
                        // onKlientatItemClick uses. The client fields are kept, so the next row
                        // goes to the same client.
                        porosiaArtikullBarcode.setText("0000000000000");
                        porosiaArtikullEmri.setText("ArtikullEmri");
                        porosiaArtikullSasia.setText("");
                        porosiaArtikullCmimi.setText("");
                        porosiaArtikullZbritje.setText("");
                        porosiaArtikullZbritje2.setText("");
                        porosiaArtikullTatimi.setText("0");
                        porosiaStoku.setText("0");
                        etxtSearchArtikujt.requestFocus();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShitjetDetajetActivity.this, "Kontrolloni shënimet!", Toast.LENGTH_LONG).show();
                    }
                    // The argument is ignored. This call only starts a fresh GetDataPorosiat,
                    // which redraws the rows and the total, including the row just stored.
                    onPorosiaItemClick("1");
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every check runs inside the positive button handler, so nothing is validated
                    // until the user confirms. "Jo" only closes the dialog.
                    new AlertDialog.Builder(ShitjetDetajetActivity.this)
                            .setMessage("Konfirmoni dokumentin !")
                            .setPositiveButton("Po", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    // Unlike btnShto, this check compares the text with "0"
                                    // instead of parsing it.
                                    if ((porosiaKlientID.getText().length() == 0) || (porosiaKlientID.getText().toString().equals("0"))) {
                                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShitjetDetajetActivity.this);
                                        dlgAlert.setMessage("Nuk eshte plotesu Klienti !");
                                        dlgAlert.setTitle("KontX-Mobile");
                                        dlgAlert.setPositiveButton("OK", null);
                                        dlgAlert.setCancelable(true);
                                        dlgAlert.create().show();
                                        porosiaKlientID.requestFocus();
                                        return;
                                    }
                                    // vleraTotal comes from the last GetDataPorosiat run, so the
                                    // document can be saved only after at least one row has been
                                    // loaded with a positive value.
                                    if (vleraTotal>0){

                                        Database db= new Database (getApplicationContext());
                                        try {
                                            String StatusiX;
                                            // The checkbox is stored as the string "1" or "0". The
                                            // loading code reads it back as unchecked only for
                                            // "0".
                                            if (chkStatusi.isChecked()) {StatusiX="1";}
                                            else {StatusiX="0";}

                                            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
                                            Calendar cal = Calendar.getInstance();
                                            // Updates the header fields of the stored document
                                            // with the key in txtDokID. On failure the method
                                            // returns and the screen stays open.
                                            db.DokumentUpdate(txtDokID.getText().toString(),
                                                    dateFormat.format(cal.getTime()),
                                                    Constant.EmriMbiemri,
                                                    StatusiX,
                                                    Pershkrimi.getText().toString(),
                                                    Dega.getText().toString()
                                                   );
                                        } catch (Exception e){
                                            e.printStackTrace();
                                            Toast.makeText(getApplicationContext(), "Kontrolloni shënimet!", Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        // Type "201" is announced as "Fature Shitje" and any other
                                        // type as "Porosia", matching the heading choice in
                                        // onCreate.
                                        String SLloji;
                                        if (Constant.DokLloji.equals("201")){SLloji="Fature Shitje";}
                                        else {SLloji="Porosia";}
                                        Toast.makeText(getApplicationContext(), SLloji+" eshte regjistru me sukses.", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(ShitjetDetajetActivity.this, ShitjetActivity.class);
                                        startActivity(intent );
                                        finish();

                                    }
                                    else
                                    {
                                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShitjetDetajetActivity.this);
                                        dlgAlert.setMessage("Nuk keni zgjedh artikull!");
                                        dlgAlert.setTitle("KontX-Mobile");
                                        dlgAlert.setPositiveButton("OK", null);
                                        dlgAlert.setCancelable(true);
                                        dlgAlert.create().show();
                                    }
                                }
                            })
                            .setNegativeButton("Jo", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });

            imageScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scan runs as a separate activity, and its result comes back through
                    // onActivityResult, where IntentIntegrator parses it.
                    IntentIntegrator integrator = new IntentIntegrator(ShitjetDetajetActivity.this);
                    integrator.setOrientationLocked(true);
                    integrator.initiateScan();
                }
            });

            // The shimmer is stopped here without a load having started. Each task's onPostExecute
            // stops it again, and both calls leave it hidden.
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);

            etxtSearchKlientat.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // Logging only, and it has no effect on the search.
                    Log.d("data", s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Searching starts at two characters. Shorter text, including the "" set by
                    // the item-click handlers, hides both result lists. Constant.Search carries
                    // the text to the task, which reads it on its background thread.
                    if (s.length() > 1) {
                        Constant.Search = s.toString();
                        new GetDataKlientat().execute();
                    }
                    else {recyclerViewKlientat.setVisibility(View.GONE); recyclerViewArtikujt.setVisibility(View.GONE);}
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("data", s.toString());
                }
            });

            // Same pattern as the client search, but it starts GetDataArtikujt, whose
            // onPostExecute hides the client list.
            etxtSearchArtikujt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    Log.d("data", s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (s.length() > 1) {
                        Constant.Search = s.toString();
                        new GetDataArtikujt().execute();
                    }
                    else {recyclerViewKlientat.setVisibility(View.GONE); recyclerViewArtikujt.setVisibility(View.GONE);}
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("data", s.toString());
                }
            });
            // Loads the stored rows and total when the screen opens, so an existing document shows
            // its rows and a new one shows 0.00.
            onPorosiaItemClick("1");

        Database db = new Database(getApplicationContext());
        // Setting 5 equal to "1" locks the price field, so the price comes only from
        // onArtikujtItemClick. Setting 6 equal to "1" locks both discount fields in the same way.
        if (db.getDefinimet(5).equals("1")) porosiaArtikullCmimi.setEnabled(false);
        else porosiaArtikullCmimi.setEnabled(true);
        if (db.getDefinimet(6).equals("1")) {
            porosiaArtikullZbritje.setEnabled(false);
            porosiaArtikullZbritje2.setEnabled(false);
        }
        else {
            porosiaArtikullZbritje.setEnabled(true);
            porosiaArtikullZbritje2.setEnabled(true);
        }


        // The header values come from the first row of the stored rows. For a new document the
        // list is empty, get(0) throws, and the catch logs the error and leaves the form at its
        // defaults.
        ArrayList<HashMap<String, String>> x_list = db.DokumentDetaletLista(txtDokID.getText().toString());

        try {
            Pershkrimi.setText(x_list.get(0).get("Pershkrimi"));
            // An open document keeps its stored type for the lines added to it.
            txtDokLloji.setText(x_list.get(0).get("Lloji"));
            // Only "0" unchecks the box, and any other stored value checks it. A missing value
            // throws, and the same catch handles it.
            if (x_list.get(0).get("StatusiX").equals("0")) chkStatusi.setChecked(false);
            else chkStatusi.setChecked(true);
        }
        catch (Exception r){
            Log.e("Error",r.getMessage());
        }


            // Builds a plain string array from the row maps because ArrayAdapter here takes String
            // items, one "DEmri" per row, in the same order.
            autocomplete_list = db.DestinacionetLista();
            autocomplete_list_item = new String[autocomplete_list.size()];
            for (int i = 0; i < autocomplete_list.size(); i++) {
                autocomplete_list_item[i] = autocomplete_list.get(i).get("DEmri");
            }

            // Each suggestion is drawn with the list_item layout and written into its text_dega
            // TextView.
            adapterDega = new ArrayAdapter<String>
                    (this, R.layout.list_item, R.id.text_dega, autocomplete_list_item);


            cmbDega = findViewById(R.id.txt_porosia_dega);
            cmbDega.setAdapter(adapterDega);

        // Dega is assigned here, at the end of onCreate, after the click listeners are set. Those
        // listeners read it only when tapped, which happens after onCreate has finished.
        Dega =findViewById(R.id.txt_porosia_dega);
        try {
            // Fills in the stored value from the first row. It stays empty for a new document
            // because get(0) throws and the error is logged.
            Dega.setText(x_list.get(0).get("Dega"));
        }
        catch (Exception e){
        Log.e("Error",e.getMessage());
        }
        }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button only finishes this screen. Back, by contrast, starts ShitjetActivity
        // explicitly.
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onArtikujtItemClick(String ArtikullBarcode, String ArtikullEmri,String ArtikullSasia, String ArtikullTatimi,double ArtikullCmimi,String ArtikullZbritje,String Sasia) {

        // The price comes from db.CmimoreKerko for the current porosiaKlientID and this barcode
        // when that result is non-empty. Otherwise, or if the lookup throws, the item's own
        // ArtikullCmimi is used.
        Database db = new Database(getApplicationContext());
        try {
            String CmimiKlientit = db.CmimoreKerko(porosiaKlientID.getText().toString(),ArtikullBarcode);
            if (CmimiKlientit.length() > 0) {
                porosiaArtikullCmimi.setText(CmimiKlientit);
            }
            else porosiaArtikullCmimi.setText(String.valueOf(ArtikullCmimi));
        }
        catch (Exception e){
            porosiaArtikullCmimi.setText(String.valueOf(ArtikullCmimi));
        }

        porosiaArtikullBarcode.setText(ArtikullBarcode);
        porosiaArtikullEmri.setText(ArtikullEmri);
        // The quantity passed in is written here but cleared again below, so the quantity field
        // always ends up empty and focused, ready for input.
        porosiaArtikullSasia.setText(ArtikullSasia);
        porosiaArtikullTatimi.setText(ArtikullTatimi);
        porosiaArtikullZbritje.setText(ArtikullZbritje);
        // The second discount is reset to "0" for each picked item, while the first discount takes
        // the value passed in.
        porosiaArtikullZbritje2.setText("0");
        // Shows the Sasia value passed in, which both callers take from the item row.
        porosiaStoku.setText(Sasia);

        // Clearing the search boxes fires their text watchers with length 0, which hide both
        // lists. The explicit hides below give the same result.
        etxtSearchArtikujt.setText("");
        etxtSearchKlientat.setText("");
        porosiaArtikullSasia.setText("");
        porosiaArtikullSasia.requestFocus();

        recyclerViewKlientat.setVisibility(View.GONE);
        recyclerViewArtikujt.setVisibility(View.GONE);

    }

    @Override
    public void onKlientatItemClick(String KlientID, String KlientEmri,String NrFiskal) {
        // Choosing a client clears any half-filled item, so a price that came from the
        // client-specific lookup cannot carry over to another client.
        porosiaKlientID.setText(KlientID);
        porosiaKlientEmri.setText(KlientEmri);
        etxtSearchArtikujt.setText("");
        etxtSearchKlientat.setText("");

        porosiaArtikullBarcode.setText("0000000000000");
        porosiaArtikullEmri.setText("ArtikullEmri");
        porosiaArtikullSasia.setText("");
        porosiaArtikullCmimi.setText("");
        porosiaArtikullZbritje.setText("");
        porosiaArtikullZbritje2.setText("");
        porosiaArtikullTatimi.setText("0");
        porosiaStoku.setText("0");
        etxtSearchArtikujt.requestFocus();

        recyclerViewKlientat.setVisibility(View.GONE);
        recyclerViewArtikujt.setVisibility(View.GONE);

    }

    @Override
    public void onPorosiaItemClick(String PorosiaID) {
        // PorosiaID is not used. Each call starts a new GetDataPorosiat task, because an AsyncTask
        // instance can run only once.
        new GetDataPorosiat().execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for results that are not scanner results, and those go
        // to the else branch. A non-null result with null contents means the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Log.d("MainActivity", "Scanned");
                try {

                    Database db = new Database(getApplicationContext());
                    // The scanned text goes to the same ArtikujtLista query the search box uses.
                    // Each returned row calls onArtikujtItemClick, so with several matches the
                    // last one fills the form.
                    ArrayList<HashMap<String, String>> x_list = db.ArtikujtLista(result.getContents());
                    boolean control = false;
                    for (int i = 0; i < x_list.size(); i++) {
                        control = true;

                        String ArtikullID = x_list.get(i).get("ArtikullID");
                        String ArtikullBarcode = x_list.get(i).get("ArtikullBarcode");
                        String ArtikullEmri = x_list.get(i).get("ArtikullEmri");
                        // A price that does not parse throws here. The catch logs it, and the rows
                        // before it have already filled the form.
                        double ArtikullCmimi = Double.parseDouble(x_list.get(i).get("Cmimi"));
                        String ArtikullTatimi = x_list.get(i).get("ArtikullTatimi");
                        String Njesia = x_list.get(i).get("Njesia");
                        String Sasia = x_list.get(i).get("Sasia");
                        String Zbritje = x_list.get(i).get("Zbritje");
                        onArtikujtItemClick(ArtikullBarcode, ArtikullEmri, "1", ArtikullTatimi, ArtikullCmimi,Zbritje, Sasia);
                    }
                    // control stays false only when the query returned no rows. In that case the
                    // scanned code is shown in the toast.
                    if (!control){
                        Toast.makeText(this, "Artikulli " + result.getContents() + " nuk ekziston!!!", Toast.LENGTH_LONG).show();

                    }
                }
                catch (Exception e){
                    Log.e("Error",e.getMessage());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the rows of the current document off the UI thread and sums vleraTotal, then
     * onPostExecute redraws the list and total on the UI thread.
     */
    private class GetDataPorosiat extends AsyncTask<Void, Void, List<PorosiaModel>> {
        @Override
        protected List<PorosiaModel> doInBackground(Void... voids) {
            List<PorosiaModel> tempList = new ArrayList<>();
            try {

                vleraTotal=0;
                Database db = new Database(getApplicationContext());
                ArrayList<HashMap<String, String>> x_list = db.DokumentDetaletLista(txtDokID.getText().toString());

                for (int i = 0; i < x_list.size(); i++) {
                    String ID = x_list.get(i).get("ID");
                    String PorosiaID = x_list.get(i).get("DokID");
                    String artikullBarcode = x_list.get(i).get("ArtikullBarcode");
                    String artikullEmri = x_list.get(i).get("ArtikullEmri");
                    String artikullCmimi = x_list.get(i).get("CmimiSh");
                    String artikullTatimi = x_list.get(i).get("Tatimi");
                    String artikullSasia = x_list.get(i).get("Sasia");
                    String artikullZbritje = x_list.get(i).get("Zbritje");
                    String artikullZbritje2 = x_list.get(i).get("Zbritje2");

                    // Each row adds price × quantity × (1 − discount/100) × (1 − discount2/100).
                    // For example, price 10, quantity 3, discounts 10 and 5 give 30 × 0.9 × 0.95 =
                    // 25.65. A value that does not parse ends the loop, and the catch returns the
                    // rows gathered so far along with the partial total.
                    vleraTotal += ((((Double.parseDouble(artikullCmimi)) * Double.parseDouble(artikullSasia)) *
                            (1 - Double.parseDouble(artikullZbritje) / 100)) * (1-Double.parseDouble(artikullZbritje2)/100 ));

                    // The third argument is always "1", whatever the row holds.
                    PorosiaModel porosiaModel = new PorosiaModel(ID, PorosiaID,"1", artikullBarcode, artikullEmri, artikullSasia,artikullTatimi, artikullCmimi,artikullZbritje,artikullZbritje2);
                    tempList.add(porosiaModel);

                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return tempList;
        }

        @Override
        protected void onPostExecute(List<PorosiaModel> result) {
            // The total is shown whether or not rows came back, so an empty document shows "0.00
            // EUR ".
            txt_porosia_vlera.setText(formatPrice(vleraTotal) + " EUR ");
            // With no rows, the list is hidden and client search is unlocked, so a client can
            // still be picked for a new document.
            if(result.isEmpty()){
                recyclerViewPorosiat.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                etxtSearchKlientat.setEnabled(true);
            }
            else{
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerViewPorosiat.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);
                tablesListPorosiat = result;
                porosiaAdapter = new PorosiaAdapter(ShitjetDetajetActivity.this, tablesListPorosiat,ShitjetDetajetActivity.this);
                recyclerViewPorosiat.setAdapter(porosiaAdapter);
                txt_porosia_vlera.setText(formatPrice(vleraTotal) + " EUR ");
                // Once the total is positive, the client search box is disabled, so the client can
                // no longer be changed through search while the document has valued rows.
                if (vleraTotal>0) etxtSearchKlientat.setEnabled(false);
                else etxtSearchKlientat.setEnabled(true);
            }
        }
    }
    /**
     * Formats with grouping and exactly two decimals. In a locale that uses comma grouping and a
     * dot decimal, 1234.5 becomes "1,234.50" and 0 becomes "0.00".
     */
    public static String formatPrice(double price) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(price);
    }
    @Override
    public void onBackPressed() {
            // shouldDisableBackPressed always returns true. Back therefore always starts
            // ShitjetActivity and finishes this screen, and super.onBackPressed is never reached.
            if(shouldDisableBackPressed()) {
                Intent i = new Intent(this, ShitjetActivity.class);
                startActivity(i);
                finish();
            }
            else {
                super.onBackPressed();
            }
    }
    private boolean shouldDisableBackPressed() {
        return true;
    }

    /**
     * Both branches call ArtikujtLista, one with "" and one with Constant.Search. The watcher
     * starts this task only when the text has at least two characters.
     */
    private class GetDataArtikujt extends AsyncTask<Void, Void, List<ArtikujtModel>> {
        @Override
        protected List<ArtikujtModel> doInBackground(Void... voids) {
            List<ArtikujtModel> tempList = new ArrayList<>();
            try {
                Database db = new Database(getApplicationContext());
                ArrayList<HashMap<String, String>> x_list;
                if (Constant.Search == ""){
                    x_list = db.ArtikujtLista("");
                }
                else{
                    x_list = db.ArtikujtLista(Constant.Search);
                }

                for (int i = 0; i < x_list.size(); i++) {
                    String artikullID = x_list.get(i).get("ArtikullID");
                    String artikullBarcode = x_list.get(i).get("ArtikullBarcode");
                    String artikullEmri = x_list.get(i).get("ArtikullEmri");
                    String artikullCmimi = x_list.get(i).get("Cmimi");
                    String artikullTatimi = x_list.get(i).get("ArtikullTatimi");
                    String artikullNjesia = x_list.get(i).get("Njesia");
                    String artikullSasia = x_list.get(i).get("Sasia");
                    String artikullZbritje = x_list.get(i).get("Zbritje");
                    String artikullAkciza = x_list.get(i).get("Akciza");
                    String artikullAkcizaFiks = x_list.get(i).get("AkcizaFiks");
                    String artikullFoto = x_list.get(i).get("Foto");
                    // The price is parsed into a double for the model, and a value that does not
                    // parse ends the list through the catch, keeping the items built so far.
                    ArtikujtModel artikujtModel = new ArtikujtModel(artikullID, artikullBarcode, artikullEmri, artikullTatimi, artikullNjesia, artikullSasia, Double.parseDouble(artikullCmimi), artikullZbritje,artikullFoto,artikullAkciza,artikullAkcizaFiks);
                    tempList.add(artikujtModel);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return tempList;
        }

        @Override
        protected void onPostExecute(List<ArtikujtModel> result) {
            // The client list is hidden first, so only one result list is visible at a time.
            recyclerViewKlientat.setVisibility(View.GONE);
            if(result.isEmpty()){
                recyclerViewArtikujt.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
            else{
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerViewArtikujt.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);
                tablesListArtikujt = result;
                artikujtAdapter = new ArtikujtAdapter(ShitjetDetajetActivity.this, tablesListArtikujt,ShitjetDetajetActivity.this);
                recyclerViewArtikujt.setAdapter(artikujtAdapter);
            }
        }
    }

    private class GetDataKlientat extends AsyncTask<Void, Void, List<KlientatModel>> {
        @Override
        protected List<KlientatModel> doInBackground(Void... voids) {
            List<KlientatModel> tempList = new ArrayList<>();
            try {
                Database db = new Database(getApplicationContext());
                ArrayList<HashMap<String, String>> x_list;
                // Same pattern as the item search, querying KlientatLista with the shared
                // Constant.Search text.
                if (Constant.Search == ""){
                    x_list = db.KlientatLista("");
                }
                else{
                    x_list = db.KlientatLista(Constant.Search);
                }

                for (int i = 0; i < x_list.size(); i++) {
                    String klientID = x_list.get(i).get("KlientID");
                    String klientEmri = x_list.get(i).get("KlientEmri");
                    String klientNrBiznesit = x_list.get(i).get("NrBiznesit");
                    String klientNrFiskal = x_list.get(i).get("NrFiskal");
                    String klientNrTatimit = x_list.get(i).get("NrTatimit");
                    String klientAdresa = x_list.get(i).get("Adresa");
                    String klientTel = x_list.get(i).get("Tel");
                    String klientZbritje = x_list.get(i).get("Zbritje");
                    String klientSaldo = x_list.get(i).get("Saldo");
                    // The Saldo value is parsed and passed through formatPrice, so the model
                    // receives a display string such as "1,234.50" rather than the raw number.
                    KlientatModel klientatModel = new KlientatModel(klientID, klientEmri, klientNrBiznesit, klientNrFiskal, klientNrTatimit, klientAdresa, klientTel, klientZbritje, formatPrice(Double.parseDouble(klientSaldo)));
                    tempList.add(klientatModel);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return tempList;
        }

        @Override
        protected void onPostExecute(List<KlientatModel> result) {
            // The item list is hidden first, mirroring GetDataArtikujt, so the two result lists
            // never show together.
            recyclerViewArtikujt.setVisibility(View.GONE);
            if(result.isEmpty()){
                recyclerViewKlientat.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
            else{
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerViewKlientat.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);
                tablesListKlientat = result;
                klientatAdapter = new KlientatAdapter(ShitjetDetajetActivity.this, tablesListKlientat,ShitjetDetajetActivity.this);
                recyclerViewKlientat.setAdapter(klientatAdapter);
            }
        }
    }

}
