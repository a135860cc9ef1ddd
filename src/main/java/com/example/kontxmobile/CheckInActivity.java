/*
 * Shows the locally stored check-ins in a list and lets the user record a new check-in for a
 * client found through a second search box. Both search boxes write their text to the shared
 * static Constant.Search. The background tasks GetData and GetDataKlientat read that value when
 * they run, so the box that changed last decides the filter. Picking a client opens a confirmation
 * dialog; on yes, getLocation takes the last known fused location, saves a row through
 * Database.CheckInRUAJ and reloads the check-in list. Each reload builds a fresh adapter from the
 * rows the task returns.
 */
package com.example.kontxmobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Interface.KlientatItemClickListener;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.adapter.CheckInAdapter;
import com.example.kontxmobile.adapter.KlientatAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.CheckInModel;
import com.example.kontxmobile.model.KlientatModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CheckInActivity extends AppCompatActivity implements KlientatItemClickListener {
    ImageView imgBack, imgRefresh, imgNoProduct;
    ImageView imgPrint;
    EditText etxtSearch, etxtSearchKlientat;
    CheckInAdapter checkInAdapter;
    KlientatAdapter klientatAdapter;
    /**
     * Replaced by each GetData result rather than updated in place.
     */
    private List<CheckInModel> tablesList = new ArrayList<>();
    private List<KlientatModel> tablesListKlientat = new ArrayList<>();
    /**
     * Created in the dialog's yes handler just before getLocation runs, because getLocation uses
     * it without creating it.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the location request made
     * in getLocation.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewKlientat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        // The action bar is configured and then hidden, so navigation goes through the layout's
        // own img_back view.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Inkasimet");
        getSupportActionBar().hide();
        imgBack = findViewById(R.id.img_back);
        imgRefresh = findViewById(R.id.img_refresh);
        etxtSearch = findViewById(R.id.txt_inkasimet_search);
        etxtSearchKlientat= findViewById(R.id.txt_klientat_search);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.inkasimet_recyclerview);
        recyclerViewKlientat = findViewById(R.id.klientat_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot
        // serve two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerKlientat = new LinearLayoutManager(getApplicationContext());
        recyclerViewKlientat.setLayoutManager(linearLayoutManagerKlientat);
        recyclerViewKlientat.setHasFixedSize(true);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens HomeActivity without finishing this screen, unlike the system back
                // handling in onBackPressed.
                Intent i = new Intent(CheckInActivity.this, HomeActivity.class);
                startActivity(i);
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared filter before the reload so GetData lists all check-ins.
                // Clearing etxtSearch fires onTextChanged with length 0, which starts no second
                // task.
                Constant.Search = "";
                etxtSearch.setText("");
                new GetData().execute();

            }
        });
        etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.d("data", s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only two or more characters start a reload; shrinking the text to one or zero
                // characters leaves the last filtered list on screen.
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

        etxtSearchKlientat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.d("data", s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Two or more characters query matching clients; shorter text hides the client
                // list instead of querying.
                if (s.length() > 1) {
                    Constant.Search = s.toString();
                    new GetDataKlientat().execute();
                }else{
                    recyclerViewKlientat.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());

            }

        });

        // Constant.Search is static and may still hold text set earlier, so it is cleared before
        // the first load to show all check-ins.
        Constant.Search = "";
        new GetData().execute();
    }
    /**
     * Called by KlientatAdapter when a client row is tapped; GetDataKlientat passes this activity
     * to the adapter as its listener.
     */
    @Override
    public void onKlientatItemClick(String KlientID, String KlientEmri, String NrFiskal) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CheckInActivity.this);
        alertDialog.setMessage("Konfirmo Check In !")
                .setPositiveButton("Po", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Clearing the client box also fires its onTextChanged with length 0,
                        // which hides the client list as well.
                        etxtSearchKlientat.setText("");
                        recyclerViewKlientat.setVisibility(View.GONE);
                        try {
                            fusedLocationClient = LocationServices.getFusedLocationProviderClient(CheckInActivity.this);
                            getLocation(KlientID, KlientEmri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
     * Formats with grouping and exactly two decimals; for example, 1234.5 gives "1,234.50" in an
     * English locale and 0 gives "0.00".
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }
    /**
     * Without fine-location permission this only requests it and returns, so nothing is saved.
     * onRequestPermissionsResult does not retry, so the user must pick the client again after
     * granting. getLastLocation can yield null when no location is cached; that shows a toast and
     * saves nothing.
     */
    @SuppressLint("MissingPermission")
    private void getLocation(String KlientID,String KlientEmri) {
        // Check if location permissions are granted
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }

        // Get the last known location
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    if (location != null) {
                        // Get the latitude and longitude
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        Database db=new Database(getApplicationContext());
                        // The pattern uses slashes between the time fields as well as between the
                        // date fields.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH/mm/ss");
                        Calendar cal = Calendar.getInstance();
                        // Stores coordinates as "latitude,longitude" (1.5 and 2.25 give
                        // "1.5,2.25"), the signed-in name from Constant.EmriMbiemri and status
                        // "0".
                        db.CheckInRUAJ(KlientID,KlientEmri,dateFormat.format(cal.getTime()), latitude+","+longitude, Constant.EmriMbiemri,"0");
                        // Display the coordinates
                        Toast.makeText(this, "Latitude: " + latitude + ", Longitude: " + longitude,
                                Toast.LENGTH_SHORT).show();
                        // The client search had set Constant.Search to the client text, so it is
                        // reset here; otherwise the reload would filter check-ins by that text and
                        // could hide the new row.
                        Constant.Search = "";
                        etxtSearch.setText("");
                        new GetData().execute();
                    } else {
                        Toast.makeText(this, "Të lutem kontrolloni rrjetin ose hapni lokacionin!",
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial, or an empty result, gets feedback; a grant does not resume the pending
        // check-in.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed returns true, so back always starts HomeActivity and finishes
        // this screen; the super branch is not reached.
        if (shouldDisableBackPressed()) {
            Intent i = new Intent(this, HomeActivity.class);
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
     * Reads check-ins from the local database off the main thread, those of the clients that match
     * the search term when one is set.
     */
    private class GetData extends AsyncTask<Void, Void, List<CheckInModel>> {
        @Override
        protected List<CheckInModel> doInBackground(Void... voids) {
            List<CheckInModel> tempList = new ArrayList<>();
            try {
                Database db = new Database(getApplicationContext());
                ArrayList<HashMap<String, String>> x_list;
                if (Constant.Search == "") {
                    x_list = db.CheckInLista("");
                } else {
                    x_list = db.CheckInLista(Constant.Search);
                }
                // Copies each row map into a CheckInModel by column key; a key missing from a row
                // gives a null field, because HashMap.get returns null.
                for (int i = 0; i < x_list.size(); i++) {
                    String ID = x_list.get(i).get("ID");
                    String klientID = x_list.get(i).get("KlientID");
                    String klientEmri = x_list.get(i).get("KlientEmri");
                    String data = x_list.get(i).get("Data");
                    String kordinata= x_list.get(i).get("Kordinata");
                    String shfrytezuesi = x_list.get(i).get("Shfrytezuesi");
                    String status = x_list.get(i).get("Status");
                    CheckInModel checkInModel = new CheckInModel(ID, klientID, klientEmri, data,kordinata,shfrytezuesi,status);
                    tempList.add(checkInModel);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return tempList;
        }

        @Override
        protected void onPostExecute(List<CheckInModel> result) {
            // The shimmer placeholder is stopped and hidden in both branches, so loading ends even
            // when nothing matched.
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
                checkInAdapter = new CheckInAdapter(CheckInActivity.this, tablesList);
                recyclerView.setAdapter(checkInAdapter);
            }
        }
    }
    /**
     * Loads clients matching Constant.Search off the main thread and shows them in the client
     * list, whose taps lead to onKlientatItemClick.
     */
    private class GetDataKlientat extends AsyncTask<Void, Void, List<KlientatModel>> {
        @Override
        protected List<KlientatModel> doInBackground(Void... voids) {
            List<KlientatModel> tempList = new ArrayList<>();
            try {
                Database db=new Database(getApplicationContext());
                ArrayList<HashMap<String, String>> x_list;
                if (Constant.Search == "")
                    x_list = db.KlientatLista("");
                else
                    x_list = db.KlientatLista(Constant.Search);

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
                    // Saldo is parsed and reformatted, so "1234.5" becomes "1,234.50". A missing
                    // or non-numeric saldo throws, and the catch below then drops this row and
                    // every row after it.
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
            // An empty result hides only the client list and leaves imgNoProduct alone, so the
            // check-in list's state stays as it was.
            if (result.isEmpty()) {
                recyclerViewKlientat.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            } else {
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerViewKlientat.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);
                tablesListKlientat = result;
                klientatAdapter = new KlientatAdapter(CheckInActivity.this, tablesListKlientat, CheckInActivity.this);
                recyclerViewKlientat.setAdapter(klientatAdapter);
            }
        }
    }
}
