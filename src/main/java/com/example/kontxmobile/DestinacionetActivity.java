/*
 * Sets up the destinations screen: a hidden action bar, a search box, refresh, back and add
 * buttons, and a RecyclerView with a linear layout. Its handlers only update the search box and
 * shared static values in Constant (Search, DokID, KlientID and KlientEmri). Nothing in this class
 * loads rows or sets an adapter on the list. Back navigation, by button or by system back, opens
 * HomeActivity.
 */
package com.example.kontxmobile;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Tools.Constant;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;

public class DestinacionetActivity extends AppCompatActivity {
    ImageView imgBack, imgRefresh, imgNoProduct;
    ImageView imgPrint;
    EditText etxtSearch;
    TextView lblTitle;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerView;
    FloatingActionButton btnAdd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destinacionet);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Destinacionet");
        getSupportActionBar().hide();
        imgBack = findViewById(R.id.img_back);
        imgRefresh = findViewById(R.id.img_refresh);
        btnAdd=findViewById(R.id.btn_add);
        etxtSearch = findViewById(R.id.txt_destinacionet_search);
        // Tints the add button's icon white.
        btnAdd.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.destinacionet_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DestinacionetActivity.this, HomeActivity.class);
                startActivity(i);
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the box fires onTextChanged with length 0, which leaves Constant.Search
                // at the empty value set here.
                Constant.Search = "";
                etxtSearch.setText("");

            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared document and client to "0" and a placeholder name for screens
                // that read Constant; no screen is started here.
                Constant.DokID = "0";
                Constant.KlientID = "0";
                Constant.KlientEmri = "Klient Emri";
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
                // Two or more characters are stored as the shared search; shorter text keeps the
                // previous value.
                if (s.length() > 1) {
                    Constant.Search = s.toString();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());

            }

        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen instead of opening HomeActivity as the back paths do.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Same "#,##0.00" pattern as CheckInActivity.formatPrice; 0.5 gives "0.50".
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }
    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed returns true, so back always starts HomeActivity and finishes
        // this screen; super.onBackPressed is not reached.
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
}
