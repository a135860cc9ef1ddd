/*
 * Shows a searchable list of items read from the local Database, switching between a shimmer
 * placeholder, the list and a not-found image. The search text lives in the static
 * Constant.Search. onCreate, the refresh image and typing more than one character each set it and
 * start a new GetData task. GetData turns each row map into an ArtikujtModel off the UI thread.
 * onPostExecute then builds a fresh adapter with this activity as its item listener. The back key
 * and the back image both open HomeActivity.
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

import com.example.kontxmobile.Interface.ArtikujtItemClickListener;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.adapter.ArtikujtAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.ArtikujtModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtikujtActivity extends AppCompatActivity  implements ArtikujtItemClickListener {
    ImageView imgBack,imgRefresh,imgNoProduct;
    EditText etxtSearch;
    FloatingActionButton fabAdd;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * This is replaced only by a non-empty result; an empty load hides the list but leaves the old
     * list and adapter attached.
     */
    private List<ArtikujtModel> tablesList = new ArrayList<>();
    private RecyclerView recyclerView;
    ArtikujtAdapter artikujtAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_artikujt);

        imgBack = findViewById(R.id.img_back);
        imgRefresh = findViewById(R.id.img_refresh);
        fabAdd= findViewById(R.id.fab_add);
        etxtSearch = findViewById(R.id.txt_artikujt_search);
        // The bar is hidden right after being configured, so its up arrow, handled in
        // onOptionsItemSelected, is not visible.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Artikujt");
        getSupportActionBar().hide();
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.artikull_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // go back to the home screen
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ArtikujtActivity.this, HomeActivity.class);
                startActivity(i);
            }
        });

        // clear the search and reload the list
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search is cleared before setText(""). The watcher then sees length 0, which
                // starts no task, and the explicit execute reloads the full list.
                Constant.Search = "";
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
                // "ab" (length 2) triggers a search, but "a" does nothing. Deleting back to one or
                // zero characters keeps the previous search and list. Each qualifying keystroke
                // starts its own task, and execute() runs them one after another, so the last
                // result shown matches the last text.
                if(s.length() > 1){
                    Constant.Search = s.toString();
                    new GetData().execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());
            }
        });
        // Constant.Search is static and can still hold text from an earlier visit, so it is reset
        // before the first load.
        Constant.Search="";
        new GetData().execute();
    }



    //load items from the database and show them in the list
    private class GetData extends AsyncTask<Void, Void, List<ArtikujtModel>> {
        @Override
        protected List<ArtikujtModel> doInBackground(Void... voids) {
            List<ArtikujtModel> tempList = new ArrayList<>();
            try {
                Database db = new Database(getApplicationContext());
                ArrayList < HashMap < String, String >> x_list;
                if(Constant.Search == ""){
                    x_list = db.ArtikujtLista("");
                }else{
                    x_list = db.ArtikujtLista(Constant.Search);
                }

                // build a model for each row
                for (int i = 0; i < x_list.size(); i++) {
                    String artikullID = x_list.get(i).get("ArtikullID");
                    String artikullBarcode = x_list.get(i).get("ArtikullBarcode");
                    String artikullEmri = x_list.get(i).get("ArtikullEmri");
                    // A missing price gives null from the map and Double.parseDouble throws, as it
                    // does on non-numeric text. The catch below then keeps the rows built so far
                    // and drops the rest.
                    String artikullCmimi = x_list.get(i).get("Cmimi");
                    String artikullTatimi = x_list.get(i).get("ArtikullTatimi");
                    String artikullNjesia = x_list.get(i).get("Njesia");
                    String artikullSasia = x_list.get(i).get("Sasia");
                    String artikullZbritje = x_list.get(i).get("Zbritje");
                    String artikullAkciza = x_list.get(i).get("Akciza");
                    String artikullAkcizaFiks = x_list.get(i).get("AkcizaFiks");
                    String artikullFoto = x_list.get(i).get("Foto");
                    ArtikujtModel artikujtModel = new ArtikujtModel(artikullID,artikullBarcode,artikullEmri,artikullTatimi
                            ,artikullNjesia,artikullSasia,Double.parseDouble(artikullCmimi),artikullZbritje
                            ,artikullFoto,artikullAkciza,artikullAkcizaFiks);
                    tempList.add(artikujtModel);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            // Never null, even after an exception, so onPostExecute can call isEmpty directly.
            return tempList;
        }
        @Override
        protected void onPostExecute(List<ArtikujtModel> result) {
            //show the not-found image if the list is empty
            if (result.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                imgNoProduct.setVisibility(View.VISIBLE);
                imgNoProduct.setImageResource(R.drawable.not_found);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            } else {
                // Both branches stop and hide the shimmer, so the placeholder ends after the first
                // load whatever it returns.
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);
                tablesList = result;
                // A new adapter is built on each load instead of updating the existing one, so the
                // list shows exactly this result.
                artikujtAdapter = new ArtikujtAdapter(ArtikujtActivity.this,tablesList,ArtikujtActivity.this);
                recyclerView.setAdapter(artikujtAdapter);
            }
        }
    }



    //arrow click on back clicked from activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onArtikujtItemClick(String ArtikullBarcode, String ArtikullEmri, String ArtikullSasia, String ArtikullTatimi, double ArtikullCmimi, String ArtikullZbritje, String Sasia) {

    }

    //format price with two decimal places
    public static String formatPrice(double price){
        // With grouping and two fixed decimals, 1234.5 becomes "1,234.50" in an English locale and
        // 0.456 rounds to "0.46". Separators follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }



    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed always returns true, so back always starts HomeActivity and
        // this activity is not finished.
        if (shouldDisableBackPressed()) {
            // back kthehem ne home activity
            Intent i = new Intent(ArtikujtActivity.this, HomeActivity.class);
            startActivity(i);
        } else {
            // normal back pressed
            super.onBackPressed();
        }
    }

    private boolean shouldDisableBackPressed() {
        // return true if back is disabled
        return true;
    }
}
