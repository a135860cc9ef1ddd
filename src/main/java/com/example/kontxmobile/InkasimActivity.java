/*
 * Shows a searchable list of inkasim records from the local Database and lets the user open a
 * blank detail screen or print a record. GetData runs the query off the main thread and turns each
 * row map into an InkasimModel, with Vlera formatted by formatPrice. Its onPostExecute then
 * replaces the shimmer placeholder with either the list or a not-found image. The search text
 * travels through the static Constant.Search, which onCreate and the refresh button reset to an
 * empty string before a full reload. Rows call back into onPrintItemClick, which either reloads
 * the list or hands the record ID to printDocument.
 */
package com.example.kontxmobile;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Interface.PrintItemClickListener;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.Tools.InkasimPrinter;
import com.example.kontxmobile.adapter.InkasimAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.InkasimModel;
import com.example.kontxmobile.utils.IPrintToPrinter;
import com.example.kontxmobile.utils.WoosimPrnMng;
import com.example.kontxmobile.utils.printerFactory;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InkasimActivity extends AppCompatActivity  implements PrintItemClickListener {

    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by each non-empty GetData result; it starts empty and keeps the previous
     * result when a query returns nothing.
     */
    private List<InkasimModel> tablesList = new ArrayList<InkasimModel>();
    InkasimAdapter inkasimAdapter;

    EditText etxtSearch;
    ImageView imgBack, imgRefresh, imgNoProduct, imgPrint;
    FloatingActionButton btnAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inkasimet);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Inkasimet");
        // The action bar is configured and then hidden, so its title and up control are not
        // displayed; navigation goes through imgBack and the system back button instead.
        getSupportActionBar().hide();


        imgBack = findViewById(R.id.img_back);
        imgRefresh = findViewById(R.id.img_refresh);
        btnAdd = findViewById(R.id.btn_add);
        etxtSearch = findViewById(R.id.txt_inkasimet_search);

        btnAdd.setImageTintList(ColorStateList.valueOf(Color.WHITE));

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.inkasimet_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Starts HomeActivity but, unlike onBackPressed, leaves this activity on the back
                // stack.
                Intent i = new Intent(InkasimActivity.this, HomeActivity.class);
                startActivity(i);
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Constant.Search = "";
                // Clearing the field fires onTextChanged, but with zero characters it runs no
                // query, so the explicit execute below is what reloads the unfiltered list.
                etxtSearch.setText("");
                new GetData().execute();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // InkasimDetajetActivity copies these three values into its fields in onCreate.
                // DokID "0" makes its save insert a new record instead of updating one, and
                // KlientID "0" is refused by its validation until a klient is picked.
                Constant.DokID = "0";
                Constant.KlientID = "0";
                Constant.KlientEmri = "Klient Emri";
                Intent intent = new Intent(InkasimActivity.this, InkasimDetajetActivity.class);
                startActivity(intent);
                // Finished because the detail screen returns by starting a fresh InkasimActivity,
                // which reloads the list in its own onCreate.
                InkasimActivity.this.finish();
            }
        });

        etxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("data", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only two or more characters trigger a query; deleting down to one or zero
                // characters leaves the last results on screen. Each qualifying keystroke starts
                // its own GetData, and each task reads Constant.Search when it runs, not when it
                // is queued.
                if(s.length() >1){
                    Constant.Search =s.toString();
                    new GetData().execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());
            }
        });
        // Reset because Constant.Search is static and InkasimDetajetActivity writes its klient
        // search text into it; without this the first load could be filtered by that leftover
        // text.
        Constant.Search = "";
        new GetData().execute();//END OF ON CREATE
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrintItemClick(String ID, String Lloji) {
        // An ID of "0" is treated as a request to reload the unfiltered list; any other ID is
        // printed.
        if(ID.equals("0")) {
            Constant.Search = "";
            etxtSearch.setText("");
            new GetData().execute();
        }
        else{
            printDocument(ID);
        }
    }

    /**
     * Holds the manager from the latest print; each printDocument call replaces it.
     */
    private WoosimPrnMng mPrnMng = null;
    /**
     * Reads the stored printer MAC address from the Database, wraps the record ID in an
     * InkasimPrinter and passes both to printerFactory.createPrnMng. Any exception is shown as a
     * long toast with its message; if showing that toast throws too, a fixed message is shown
     * instead.
     */
    public void printDocument(String DokID) {
        try{
            Database db = new Database(getApplicationContext());
            String bluetoothAddr = db.getPrinterEmriMAC();

            IPrintToPrinter inkasimPrinter = new InkasimPrinter(this, DokID);
            mPrnMng = printerFactory.createPrnMng(
                    this, bluetoothAddr, inkasimPrinter);
        }catch(Exception ex){
            try{
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, "Kontrolloni printerin !", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Formats with grouping and exactly two decimals, using DecimalFormat's default half-even
     * rounding and the default locale's symbols: in an English locale 1234.5 gives "1,234.50" and
     * 0 gives "0.00".
     */
    public static String formatPrice(double value) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(value);
    }

    //Klasa ......................................................................................
    private class GetData extends AsyncTask<Void, Void, List<InkasimModel>> {

        @Override
        protected List<InkasimModel> doInBackground(Void... params) {

            List<InkasimModel> tempList = new ArrayList<InkasimModel>();

            try
            {
                Database db = new Database(getApplicationContext());

                ArrayList<HashMap<String, String>> x_list;
                if(Constant.Search=="")
                {
                    x_list = db.InkasimetLista("");
                }
                else
                {
                    x_list = db.InkasimetLista(Constant.Search);
                }

                for (int i = 0; i < x_list.size(); i++)
                {
                    String ID = x_list.get(i).get("ID");
                    String KlientID = x_list.get(i).get("KlientID");
                    String KlientEmri = x_list.get(i).get("KlientEmri");
                    String Data = x_list.get(i).get("Data");
                    String Vlera = x_list.get(i).get("Vlera");
                    String Konto = x_list.get(i).get("Konto");
                    String Pershkrimi = x_list.get(i).get("Pershkrimi");
                    String Status = x_list.get(i).get("Status");

                    InkasimModel inkasimModel = new InkasimModel(ID, KlientID, KlientEmri, Data, formatPrice(Double.parseDouble(Vlera)), Pershkrimi, Konto, Status);
                    tempList.add(inkasimModel);
                }
            }
            catch (Exception e)
            {
                Log.e("Error", e.getMessage());
            }

            return tempList;
        }

        protected void onPostExecute(final List<InkasimModel> result)
        {
            // Both branches stop and hide the shimmer. Only the non-empty branch installs a new
            // adapter, passing this activity as the PrintItemClickListener for the rows; an empty
            // result hides the list and keeps the old adapter.
            if (result.isEmpty())
            {
                recyclerView.setVisibility(View.GONE);
                imgNoProduct.setVisibility(View.VISIBLE);
                imgNoProduct.setImageResource(R.drawable.not_found);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
            else
            {
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);

                tablesList = result;
                inkasimAdapter = new InkasimAdapter(InkasimActivity.this, tablesList, InkasimActivity.this);
                recyclerView.setAdapter(inkasimAdapter);
            }

        }
    }



    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed always returns true, so back always opens HomeActivity and
        // finishes this screen, and the super call is never reached.
        if (shouldDisableBackPressed()) {
            // Handle the back button press to go to another activity
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);

            finish();
        } else {
            // Allow the default behavior
            super.onBackPressed();
        }
    }

    private boolean shouldDisableBackPressed() {
        return true;
    }
}
