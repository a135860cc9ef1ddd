/*
 * Shows the reports menu, where four cards and two header images each send their click to a
 * private handler. The sales and orders cards write a document type code into the static
 * Constant.DokLloji before opening ShitjetActivity, so the code is already set when that screen
 * starts. The stock card builds a printer manager from the Bluetooth printer address kept in the
 * database. Leaving by the back image or the system back key opens HomeActivity and finishes this
 * screen, while the action bar home item only finishes it.
 */
package com.example.kontxmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.Tools.StoqetPrinter;
import com.example.kontxmobile.adapter.InkasimAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.InkasimModel;
import com.example.kontxmobile.utils.IPrintToPrinter;
import com.example.kontxmobile.utils.WoosimPrnMng;
import com.example.kontxmobile.utils.printerFactory;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RaportetActivity extends AppCompatActivity {
    CardView Porosiat;
    CardView ShitjeMujore;
    CardView Shitjet;
    CardView Stoqet;
    EditText etxtSearch;
    ImageView imgBack;
    ImageView imgNoProduct;
    ImageView imgPrint;
    ImageView imgRefresh;
    InkasimAdapter inkasimAdapter;
    TextView lblTitle;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerView;
    /**
     * Holds the manager from the last successful stock report click; each success replaces it, and
     * it stays null until the first one.
     */
    private WoosimPrnMng mPrnMng = null;
    private List<InkasimModel> tablesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raportet);
        // The action bar is configured and then hidden, so the up button and title only take
        // effect if it is shown again.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Inkasimet");
        getSupportActionBar().hide();
        imgBack = findViewById(R.id.img_back);
        imgRefresh = findViewById(R.id.img_refresh);
        Shitjet = findViewById(R.id.card_sales_report);
        Porosiat = findViewById(R.id.card_orders_report);
        ShitjeMujore = findViewById(R.id.card_graph_report);
        Stoqet = findViewById(R.id.card_stoqet_report);
        Shitjet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSalesReportClick(view);
            }
        });
        Porosiat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOrdersReportClick(view);
            }
        });
        ShitjeMujore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMonthlySalesClick(view);
            }
        });
        Stoqet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStockReportClick(view);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefreshClick(view);
            }
        });
    }

    private void onSalesReportClick(View v) {
        // Set before startActivity so the value is in place when the new screen is created; being
        // static, it outlives this activity.
        Constant.DokLloji = "701";
        Intent i = new Intent(this, ShitjetActivity.class);
        startActivity(i);
        // Finishing removes the reports screen from the back stack, so returning from
        // ShitjetActivity does not land here.
        finish();
    }

    private void onOrdersReportClick(View v) {
        // Same flow as the sales card, differing only in the code written to Constant.DokLloji.
        Constant.DokLloji = "702";
        Intent i = new Intent(this, ShitjetActivity.class);
        startActivity(i);
        finish();
    }

    private static void onMonthlySalesClick(View v) {
    }

    // Prints the stock report on the Bluetooth printer stored in the database.
    private void onStockReportClick(View v) {
        try {
            Database db = new Database(getApplicationContext());
            // The factory receives this address together with the StoqetPrinter instance, passed
            // as the IPrintToPrinter to use.
            String bluetoothAddr = db.getPrinterEmriMAC();
            IPrintToPrinter stoqetPrinter = new StoqetPrinter(getApplicationContext());
            mPrnMng = printerFactory.createPrnMng(getApplicationContext(), bluetoothAddr, stoqetPrinter);
        } catch (Exception e) {
            // Any exception from the database read, the printer construction or the factory is
            // shown as a long toast, and mPrnMng keeps its earlier value.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void onBackClick(View v) {
        Intent i = new Intent(this, HomeActivity.class);
        // The activity is finished here, so it does not stay on the back stack under the new home
        // screen.
        startActivity(i);
        finish();
    }

    private void onRefreshClick(View v) {
        // Clears the shared search text as well as the field, so a search kept in Constant.Search
        // does not carry over.
        Constant.Search = "";
        // The null check is needed because etxtSearch is not assigned in onCreate.
        if (etxtSearch != null) {
            etxtSearch.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item only finishes this activity and does not start HomeActivity as
        // the back paths do.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static String formatPrice(double price) {
        // Always shows two decimals with grouped thousands: 1234.5 becomes 1,234.50 and 0 becomes
        // 0.00 with English symbols; the separators follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }

    // Back always returns to the home screen.
    @Override
    public void onBackPressed() {
        // shouldDisableBackPressed always returns true, so the system back handling below is never
        // reached. This path finishes the activity, as the back image does.
        if (shouldDisableBackPressed()) {
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            finish();
            return;
        }
        super.onBackPressed();
    }

    private boolean shouldDisableBackPressed() {
        return true;
    }
}
