/*
 * Edits one inkasim record. It fills its fields from the static Constant values set by the caller,
 * lets the user pick a klient through a search list and a Konto from a spinner, and writes the
 * record to the Database. Typing two or more characters in the klient search stores the text in
 * Constant.Search and runs GetDataKlientat. Its rows call back into onKlientatItemClick, which
 * fills KlientID and KlientEmri. Saving goes through a confirmation dialog and validation, then
 * inserts when txtDokID is "0" and updates otherwise; saving, the back image and the back button
 * all start a new InkasimActivity and finish this one.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Interface.KlientatItemClickListener;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.adapter.KlientatAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.utils.Utils;
import com.example.kontxmobile.model.KlientatModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class InkasimDetajetActivity extends AppCompatActivity implements KlientatItemClickListener {

    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerViewKlientat;
    /**
     * Replaced by each non-empty klient search result.
     */
    private List<KlientatModel> tablesListKlientat = new ArrayList<KlientatModel>();
    KlientatAdapter klientatAdapter;

    ImageView imgBack, imgNoProduct, btnSave;
    EditText etxtSearchKlientat, Vlera, Pershkrimi;
    /**
     * Validation and saving read these TextViews, not the Constant fields, so onKlientatItemClick
     * only needs to update them.
     */
    TextView txtDokID, KlientID, KlientEmri;
    Spinner cmbKontot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inkasim_detajet);

        imgBack = findViewById(R.id.img_back);
        btnSave = findViewById(R.id.btn_save);

        etxtSearchKlientat = findViewById(R.id.txt_klientat_search);
        txtDokID = findViewById(R.id.txt_dokID);
        KlientID = findViewById(R.id.txt_porosia_klientID);
        KlientEmri = findViewById(R.id.txt_porosia_klientEmri);
        Pershkrimi = findViewById(R.id.txtPershkrimi);
        Vlera = findViewById(R.id.txtVlera);
        cmbKontot = findViewById(R.id.cmbKonto);

        // Reads values the caller left in Constant; InkasimActivity's add button sets them to "0",
        // "0" and a placeholder name for a new record.
        txtDokID.setText(Constant.DokID);
        KlientID.setText(Constant.KlientID);
        KlientEmri.setText(Constant.KlientEmri);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Inkasim Detajet");
        getSupportActionBar().hide();

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerViewKlientat = findViewById(R.id.klientat_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewKlientat.setLayoutManager(linearLayoutManager);
        recyclerViewKlientat.setHasFixedSize(true);

        // Starts a new InkasimActivity, whose onCreate resets the search and reloads the list, and
        // finishes this screen without saving.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InkasimDetajetActivity.this, InkasimActivity.class);
                startActivity(i);
                InkasimDetajetActivity.this.finish();
            }
        });

        // Nothing loads when the screen opens, so the placeholder is stopped and hidden at once;
        // GetDataKlientat only runs after the user types.
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        etxtSearchKlientat.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("data", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters start a klient query; fewer hide the result list.
                // Constant.Search is shared with InkasimActivity, which resets it in its onCreate,
                // so the text written here does not filter that list on return.
                if(s.length() >1){
                    Constant.Search =s.toString();
                    new GetDataKlientat().execute();
                }
                else
                    recyclerViewKlientat.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());
            }
        });

        // The spinner adapter and KontoOptions share one index order, and the save handler relies
        // on this when it looks up the selected position. Each option is the Konto code and its
        // description joined by a dash: code 100 with description Kasa gives "100-Kasa".
        Database db = new Database(getApplicationContext());
        ArrayList<HashMap<String, String>> x_list = db.KontotLista();
        List<String> KontoOptions = new ArrayList<>();

        for (int i = 0; i < x_list.size(); i++) {
            KontoOptions.add(x_list.get(i).get("Konto") + "-" + x_list.get(i).get("KontoPershkrimi"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, KontoOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cmbKontot.setAdapter(adapter);

        //Fill Inkasimi VEKOR
        x_list = db.InkasimDetaletLista(txtDokID.getText().toString());
        // Only the first row that InkasimDetaletLista returns for txtDokID is used. When that list
        // is empty, get(0) throws, the catch logs it, and Pershkrimi, Vlera and the spinner keep
        // their defaults.
        try {
            Pershkrimi.setText(x_list.get(0).get("Pershkrimi"));
            Vlera.setText(x_list.get(0).get("Vlera"));

            // The stored Konto is compared with the full option text. Because saving stores that
            // full text, a record saved from this screen matches its option; targetIndex stays -1
            // when no option is equal.
            int targetIndex = -1;
            for (int i = 0; i < KontoOptions.size(); i++) {
                if (KontoOptions.get(i).equals(x_list.get(0).get("Konto"))) {
                    targetIndex = i;
                    break;
                }
            }
            cmbKontot.setSelection(targetIndex);
        }
        catch (Exception e)
        {
            Log.e("Error", e.getMessage());
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save runs only after the user confirms with Po; Jo just dismisses the
                // dialog.
                new AlertDialog.Builder(InkasimDetajetActivity.this)
                        .setMessage("Konfirmoni dokumentin !")
                        .setPositiveButton("Po", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A KlientID that is empty or "0", the value a new record starts
                                // with, blocks saving until a klient is picked from the search
                                // list; focus then moves to the field.
                                if (KlientID.getText().length() == 0 || KlientID.getText().toString().equals("0")) {
                                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(InkasimDetajetActivity.this);
                                    dlgAlert.setMessage("Nuk eshte plotesu Klienti !");
                                    dlgAlert.setTitle("KontX-Mobile");
                                    dlgAlert.setPositiveButton("OK", null);
                                    dlgAlert.setCancelable(true);
                                    dlgAlert.create().show();
                                    KlientID.requestFocus();
                                }
                                else if (Vlera.getText().length() == 0 || Utils.numri(Vlera.getText().toString(), 0) <= 0.0) {
                                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(InkasimDetajetActivity.this);
                                        dlgAlert.setMessage("Nuk eshte plotesu Vlera !");
                                        dlgAlert.setTitle("KontX-Mobile");
                                        dlgAlert.setPositiveButton("OK", null);
                                        dlgAlert.setCancelable(true);
                                        dlgAlert.create().show();
                                        Vlera.requestFocus();
                                }
                                else {
                                    // Regjistro Inkasimin
                                    try {
                                        Database db = new Database(getApplicationContext());
                                        // The timestamp pattern uses slashes in both the date and
                                        // the time part. It is taken at save time, so an update
                                        // also passes the current time rather than the loaded one.
                                        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
                                        Calendar cal = Calendar.getInstance();
                                        int selectedPosition = cmbKontot.getSelectedItemPosition();
                                        // Stores the whole "Konto-KontoPershkrimi" text, not just
                                        // the account code. If the spinner has no options, the
                                        // position is -1 and this throws; the catch below then
                                        // says so, and nothing is saved.
                                        String selectedKonto = KontoOptions.get(selectedPosition);
                                        // txtDokID still holds the value from Constant.DokID, so
                                        // "0" inserts through InkasimetRUAJ and any other ID
                                        // updates that record through InkasimetUpdate. Both paths
                                        // strip single quotes from Pershkrimi, show the same
                                        // success toast and return to a fresh InkasimActivity.
                                        if(txtDokID.getText().toString().equals("0"))
                                        {
                                            db.InkasimetRUAJ(KlientID.getText().toString(), KlientEmri.getText().toString(), dateFormat.format(cal.getTime()), Pershkrimi.getText().toString().replace("'", ""), Vlera.getText().toString(), selectedKonto, Constant.EmriMbiemri, "0");
                                            Toast.makeText(getApplicationContext(), "Inkasimi eshte regjistru me sukses.", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(InkasimDetajetActivity.this, InkasimActivity.class);
                                            startActivity(intent);
                                            InkasimDetajetActivity.this.finish();
                                        }
                                        else {
                                            db.InkasimetUpdate(txtDokID.getText().toString(), KlientID.getText().toString(), KlientEmri.getText().toString(), dateFormat.format(cal.getTime()), Pershkrimi.getText().toString().replace("'", ""), Vlera.getText().toString(), selectedKonto, Constant.EmriMbiemri);
                                            Toast.makeText(getApplicationContext(), "Inkasimi eshte regjistru me sukses.", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(InkasimDetajetActivity.this, InkasimActivity.class);
                                            startActivity(intent);
                                            InkasimDetajetActivity.this.finish();
                                        }
                                    } catch (Exception ex) {
                                        // Any exception from the spinner lookup, date formatting
                                        // or the database call lands here. The screen stays open
                                        // with its input intact, and a toast asks the user to
                                        // check the data.
                                        ex.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "Kontrolloni shënimet!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }).setNegativeButton("Jo", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
                        }).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar is hidden in onCreate, so its up control is not displayed. If this branch
        // does run, it finishes without starting InkasimActivity, unlike the other exits.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onKlientatItemClick(String _KlientID, String _KlientEmri, String _NrFiskal) {
        // Called from a klient row. Clearing the search field fires onTextChanged with zero
        // characters, which also hides the list, so no new query runs.
        KlientID.setText(_KlientID);
        KlientEmri.setText(_KlientEmri);
        etxtSearchKlientat.setText("");
        recyclerViewKlientat.setVisibility(View.GONE);
    }

    /**
     * Same pattern as InkasimActivity.formatPrice; here it formats Saldo, so -50 gives "-50.00".
     */
    public static String formatPrice(double value) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(value);
    }

    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed always returns true, so back always starts a new
        // InkasimActivity and finishes this screen, as the back image does.
        if (shouldDisableBackPressed()) {
            // Go back to the list of collections
            Intent i = new Intent(this, InkasimActivity.class);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private boolean shouldDisableBackPressed() {
        return true;
    }

    //Klasa For Klientat.........................................................................................
    private class GetDataKlientat extends AsyncTask<Void, Void, List<KlientatModel>> {

        @Override
        protected List<KlientatModel> doInBackground(Void... params) {

            List<KlientatModel> tempList = new ArrayList<KlientatModel>();

            try
            {
                Database db = new Database(getApplicationContext());

                ArrayList<HashMap<String, String>> x_list;
                if(Constant.Search=="")
                {
                    x_list = db.KlientatLista("");
                }
                else
                {
                    x_list = db.KlientatLista(Constant.Search);
                }

                for (int i = 0; i < x_list.size(); i++)
                {
                    String KlientID = x_list.get(i).get("KlientID");
                    String KlientEmri = x_list.get(i).get("KlientEmri");
                    String NrBiznesit = x_list.get(i).get("NrBiznesit");
                    String NrFiskal = x_list.get(i).get("NrFiskal");
                    String NrTatimit = x_list.get(i).get("NrTatimit");
                    String Adresa = x_list.get(i).get("Adresa");
                    String Tel = x_list.get(i).get("Tel");
                    String Zbritje = x_list.get(i).get("Zbritje");
                    String Saldo = x_list.get(i).get("Saldo");

                    KlientatModel klientatModel = new KlientatModel(KlientID, KlientEmri, NrBiznesit, NrFiskal, NrTatimit, Adresa, Tel, Zbritje, formatPrice(Double.parseDouble(Saldo)));
                    tempList.add(klientatModel);
                }
            }
            catch (Exception e)
            {
                Log.e("Error", e.getMessage());
            }

            return tempList;
        }

        protected void onPostExecute(final List<KlientatModel> result)
        {
            // An empty result only hides the list, with no not-found image as in InkasimActivity.
            // A non-empty result gets a fresh KlientatAdapter with this activity as the click
            // listener, and imgNoProduct is hidden.
            if (result.isEmpty())
            {
                recyclerViewKlientat.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
            else
            {
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerViewKlientat.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);

                tablesListKlientat = result;
                klientatAdapter = new KlientatAdapter(InkasimDetajetActivity.this, tablesListKlientat, InkasimDetajetActivity.this);
                recyclerViewKlientat.setAdapter(klientatAdapter);
            }
        }
    }
}
