/*
 * Shows a searchable list of client records read from the local Database, loading them off the
 * main thread with the inner GetData task. The search term is passed through the shared static
 * Constant.Search. The text watcher, the refresh button and onCreate each set it and then start
 * GetData. GetData turns each row map into a KlientatModel with a formatted balance, and
 * onPostExecute replaces the shimmer placeholder with either the RecyclerView and a fresh
 * KlientatAdapter or a not-found image. Back navigation, by button or system key, opens
 * HomeActivity.
 */
package com.example.kontxmobile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Interface.KlientatItemClickListener;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.adapter.KlientatAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.KlientatModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KlientatActivity extends AppCompatActivity implements KlientatItemClickListener {

    ImageView imgBack, imgRefresh, imgNoProduct;
    FloatingActionButton fabAdd;
    private RecyclerView recyclerView;
    KlientatAdapter klientatAdapter;
    EditText etxtSearch;
    /**
     * Replaced by each non-empty GetData result; an empty result leaves the previous list and
     * adapter in place while the RecyclerView is hidden.
     */
    private List<KlientatModel> tablesList = new ArrayList<>();
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klientat);
        imgBack = findViewById(R.id.img_back);
        imgRefresh = findViewById(R.id.img_refresh);
        fabAdd = findViewById(R.id.fab_add);
        etxtSearch = findViewById(R.id.txt_klientat_search);
        // The bar is given a title and up button and then hidden, so the home case in
        // onOptionsItemSelected only runs if the bar is shown again.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Klientat");
        getSupportActionBar().hide();
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.klientat_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Declares that adapter contents do not change the RecyclerView's own size, so swapping
        // adapters does not force it to re-measure itself.
        recyclerView.setHasFixedSize(true);



        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity without finishing this one, so this activity stays on the
                // back stack beneath it.
                Intent i = new Intent(KlientatActivity.this, HomeActivity.class);
                startActivity(i);
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is cleared before setText because setText fires onTextChanged with an
                // empty string, which the length check ignores; the explicit GetData below is what
                // reloads the full list.
                Constant.Search="";
                etxtSearch.setText("");
                new GetData().execute();
            }
        });
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                Log.d("data", s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries only at two or more characters, so typing one character, or deleting
                // back to one or zero, leaves the last result on screen until refresh is pressed;
                // each qualifying keystroke starts its own GetData run.
                if (s.length() > 1) {
                    Constant.Search = s.toString();
                    new GetData().execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());
            }
        });

        // Initial load with no filter, so the whole client list appears when the screen opens.
        Constant.Search = "";
        new GetData().execute();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onKlientatItemClick(String KlientID, String KlientEmri, String NrFiskal) {
    }

    /**
     * The database read happens in doInBackground, and views are touched only in onPostExecute,
     * which AsyncTask runs on the main thread.
     */
    private class GetData extends AsyncTask<Void, Void, List<KlientatModel>> {

        @Override
        protected List<KlientatModel> doInBackground(Void... voids) {

            List<KlientatModel> tempList = new ArrayList<>();

            try {


                KlientatModel klientatModel;

                Database db = new Database(getApplicationContext());

                ArrayList<HashMap<String, String>> x_list;

                // Both branches give KlientatLista the current search text, with an empty string
                // for the unfiltered case.
                if (Constant.Search == "") {
                    x_list = db.KlientatLista("");
                } else {
                    x_list = db.KlientatLista(Constant.Search);
                }

                for (int i = 0; i < x_list.size(); i++) {

                    // Each row is a map keyed by column name; a missing key yields null, which
                    // goes into the model unchanged for every field except Saldo.
                    String klientID = x_list.get(i).get("KlientID");
                    String klientEmri = x_list.get(i).get("KlientEmri");
                    String klientNrBiznesit = x_list.get(i).get("NrBiznesit");
                    String klientNrFiskal = x_list.get(i).get("NrFiskal");
                    String klientNrTatimit = x_list.get(i).get("NrTatimit");
                    String klientAdresa = x_list.get(i).get("Adresa");
                    String klientTel = x_list.get(i).get("Tel");
                    String klientZbritje = x_list.get(i).get("Zbritje");
                    String klientSaldo = x_list.get(i).get("Saldo");

                    // Saldo is parsed before formatting, so a null or non-numeric balance throws,
                    // jumps to the catch, and only the rows added before it are returned.
                    klientatModel = new KlientatModel(klientID, klientEmri, klientNrBiznesit, klientNrFiskal, klientNrTatimit, klientAdresa,
                            klientTel, klientZbritje, formatPrice(Double.parseDouble(klientSaldo)));

                    tempList.add(klientatModel);
                }


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }

            // Never null: after a failure this is an empty or partial list, which onPostExecute
            // treats like any other result.
            return tempList;
        }

        @Override
        protected void onPostExecute(List<KlientatModel> result) {


            // An empty list, from no match or from a failure on the first row, shows the not-found
            // image instead of the list; the shimmer is stopped in both branches.
            if (result.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                imgNoProduct.setVisibility(View.VISIBLE);
                imgNoProduct.setImageResource(R.drawable.not_found);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            } else {
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);

                tablesList = result;
                // A new adapter is built for every result instead of updating the old one, and
                // this activity is registered as the item click listener.
                klientatAdapter = new KlientatAdapter(KlientatActivity.this, tablesList, KlientatActivity.this);

                recyclerView.setAdapter(klientatAdapter);
            }
        }
    }

    /**
     * Always two decimals with grouped thousands, using the default locale's symbols; in an
     * English locale 1234.5 gives 1,234.50.
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }

    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed always returns true, so the system back key also opens
        // HomeActivity and the super call is never reached.
        if (shouldDisableBackPressed()) {
            Intent i = new Intent(KlientatActivity.this, HomeActivity.class);
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    private boolean shouldDisableBackPressed() {
        return true;
    }
}
