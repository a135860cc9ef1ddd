/*
 * Lists the stored sales documents and prints them, either on a receipt printer or on a Bluetooth
 * fiscal printer. GetData reads the documents from Database on a background task, filtered by the
 * text in Constant.Search, and shows them through ShitjetAdapter. The adapter calls back into
 * onPrintItemClick, which starts printDocument or printFiscalReceipt. connectFiscal opens an
 * RFCOMM socket and wraps its streams in the FMP10KOS kept in mFMP. Every fiscal job runs on its
 * own thread through invokeHelper and uses that shared field, so connect must have succeeded
 * before a receipt or Z report is sent.
 */
package com.example.kontxmobile;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datecs.fiscalprinter.FiscalPrinterException;
import com.datecs.fiscalprinter.kos.FMP10KOS;
import com.example.kontxmobile.Interface.PrintItemClickListener;
import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.Tools.ShitjePrinter;
import com.example.kontxmobile.adapter.ShitjetAdapter;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.model.ShitjetModel;
import com.example.kontxmobile.utils.IPrintToPrinter;
import com.example.kontxmobile.utils.WoosimPrnMng;
import com.example.kontxmobile.utils.printerFactory;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Adapter rows report print requests back through PrintItemClickListener, which this activity
 * implements.
 */
public class ShitjetActivity extends AppCompatActivity implements PrintItemClickListener {
    /**
     * Replaced by each non-empty load; an empty load leaves it and the adapter untouched and only
     * hides the list.
     */
    private List<ShitjetModel> tablesList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ShimmerFrameLayout mShimmerViewContainer;
    ImageView imgNoProduct;
    ImageView imgBack;
    ImageView imgRefresh;
    ImageView imgReportXZ;
    ImageView imgConnectFiscal;
    FloatingActionButton btnAdd;
    EditText etxtSearch;
    ShitjetAdapter shitjetAdapter;
    TextView lblTitle;

    DecimalFormat f;

    /**
     * Holds the manager from the last printDocument call; it is created anew on every print.
     */
    private WoosimPrnMng mPrnMng = null;

    /**
     * Set by connect on a worker thread and read by every fiscal job thread; disconnect closes it
     * but never clears it.
     */
    private FMP10KOS mFMP;
    /**
     * Request code for the system dialog that asks the user to switch Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_DEVICE = 2;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shitjet);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Shitjet");
        // The action bar is configured and then hidden; the layout's own back and refresh images
        // take its place.
        getSupportActionBar().hide();


        imgBack = findViewById(R.id.img_back);
        imgRefresh = findViewById(R.id.img_refresh);
        imgReportXZ = findViewById(R.id.img_XZ_Resport);
        imgConnectFiscal = findViewById(R.id.img_connectFiscal);
        btnAdd = findViewById(R.id.btn_add);
        etxtSearch = findViewById(R.id.txt_shitjet_search);

        btnAdd.setImageTintList(ColorStateList.valueOf(Color.WHITE));

        lblTitle = findViewById(R.id.lblTitle);

        // The title follows the document type in Constant.DokLloji; any value other than the three
        // listed shows "Porosiat".
        if(Constant.DokLloji.equals("201")) {
            lblTitle.setText("Fature Shitje");
        } else if(Constant.DokLloji.equals("701")) {
            lblTitle.setText("Raportet Fature Shitje");
        }  else if(Constant.DokLloji.equals("702")) {
            lblTitle.setText("Raportet Porosiat");
        } else {
            lblTitle.setText("Porosiat");
        }

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.shitjet_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Opens HomeActivity without calling finish, so this screen stays on the back stack,
        // unlike the system back key.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShitjetActivity.this,HomeActivity.class);
                startActivity(i);
            }
        });

        // Clears both the stored search and the field before reloading, so the list shows every
        // document again.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.Search = "";
                etxtSearch.setText("");
                new GetData().execute();
            }
        });

        // The Z report only runs after the user confirms; choosing no just closes the dialog.
        imgReportXZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(ShitjetActivity.this)
                        .setTitle(getString(R.string.app_name))
                        .setMessage("Konfirmoni që të shtypët Raporti Z ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                performZReport();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                dialog.show();
            }
        });

        imgConnectFiscal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectFiscal();
            }
        });


        // Resets the shared document and client state to "0" and a placeholder name, so the
        // details screen opens a new document, then closes this list.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.DokID = "0";
                Constant.KlientID = "0";
                Constant.KlientEmri = "Klient Emri";
                Intent intent = new Intent(ShitjetActivity.this,ShitjetDetajetActivity.class);
                startActivity(intent);
                finish();
            }
        });

        etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("data", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a term of two or more characters reloads the list, and each such keystroke
                // starts a separate query; shrinking the text to one or zero characters keeps the
                // last result on screen.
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

        // Loads the list immediately, unfiltered: the details screen's searches may have left text
        // in Constant.Search. The fiscal printer is connected automatically only when setting 7
        // equals "1".
        Constant.Search = "";
        new GetData().execute();

        Database db = new Database(getApplicationContext());
        if(db.getDefinimet(7).equals("1")) {
            connectFiscal();
        }

    }

    /**
     * Builds the list models off the UI thread and swaps them into the RecyclerView in
     * onPostExecute.
     */
    private  class GetData extends AsyncTask<Void, Void, List<ShitjetModel>> {
        @Override
        protected List<ShitjetModel> doInBackground(Void... voids) {
            List<ShitjetModel> tempList = new ArrayList<>();
            try {

                Database db = new Database(getApplicationContext());
                ArrayList<HashMap<String, String>> x_list;
                if(Constant.Search == "") {
                    x_list = db.DokumentatLista("");
                } else {
                    x_list = db.DokumentatLista(Constant.Search);
                }

                // Any exception inside the loop, such as a missing or non-numeric VleraTotal,
                // stops it; rows already built are still returned and the error is only logged.
                for (int i = 0; i < x_list.size(); i ++) {
                    String DokID = x_list.get(i).get("DokID");
                    String KlientID = x_list.get(i).get("KlientID");
                    String KlientEmri = x_list.get(i).get("KlientEmri");
                    String Data = x_list.get(i).get("Data");
                    String VleraTotal = x_list.get(i).get("VleraTotal");
                    String Pershkrimi = x_list.get(i).get("Pershkrimi");
                    String Statusi = x_list.get(i).get("Statusi");
                    String StatusiX = x_list.get(i).get("StatusiX");
                    String Dega = x_list.get(i).get("Dega");

                    // The total is reformatted for display, so a stored "1234.5" becomes
                    // "1,234.50" in an English locale.
                    ShitjetModel b_shitjetModel = new ShitjetModel(DokID,KlientID,KlientEmri,Data,formatPrice(Double.parseDouble(VleraTotal)),Pershkrimi,Statusi,StatusiX,Dega);

                    tempList.add(b_shitjetModel);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }

            return tempList;
        }

        @Override
        protected void onPostExecute(List<ShitjetModel> result) {

            // An empty result also covers a query that failed before its first row, and shows the
            // not_found image instead of the list.
            if(result.isEmpty()){
                recyclerView.setVisibility(View.GONE);
                imgNoProduct.setVisibility(View.VISIBLE);
                imgNoProduct.setImageResource(R.drawable.not_found);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }else{
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                imgNoProduct.setVisibility(View.GONE);
                tablesList = result;
                // A new adapter is made on every load, with this activity passed as the click
                // listener.
                shitjetAdapter = new ShitjetAdapter(ShitjetActivity.this, tablesList,ShitjetActivity.this);
                recyclerView.setAdapter(shitjetAdapter);
            }

        }
    }

    @Override
    public void onPrintItemClick(String PorosiaID, String Lloji) {
        if(Lloji.equals("1")) {
            if(PorosiaID.equals("0")) {
                    Constant.Search = "";
                    etxtSearch.setText("");
                    new GetData().execute();
            } else {
                printDocument(PorosiaID);
            }
        } else if(Lloji.equals("2")) {
            printFiskal(PorosiaID);
        }

    }



    /**
     * Two fixed decimals with grouping; for example, 5 gives "5.00" and 1234567.891 gives
     * "1,234,567.89", with the separators of the default locale.
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(price);
    }


    @Override
    public void onBackPressed() {
        if(shouldDisableBackPressed()){
            Intent i = new Intent(ShitjetActivity.this, HomeActivity.class);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private boolean shouldDisableBackPressed(){
        return true;
    }

    /**
     * Reads the printer MAC stored in Database and hands the document to printerFactory with a
     * ShitjePrinter built for DokID.
     */
    public void printDocument(String DokID) {
        try {
            Database db = new Database(getApplicationContext());
            String bluetoothAddr = db.getPrinterEmriMAC();

            IPrintToPrinter nPrinter = new ShitjePrinter(ShitjetActivity.this, DokID);
            mPrnMng = printerFactory.createPrnMng(ShitjetActivity.this, bluetoothAddr, nPrinter);

            // Runs right after the manager is created, setting the print status to "0"; it is
            // skipped if creating the manager throws.
            db.DokumentUpdateStatusPrint(DokID,"0");
        }catch (Exception e) {
            // If showing the exception's own message throws, a fixed "check the printer" text is
            // shown instead.
            try {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            catch (Exception es) {
                Toast.makeText(this, "Kontrolloni printerin !", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * The toast appears at once; printFiscalReceipt only starts a worker thread and returns before
     * anything is printed.
     */
    public void printFiskal(String DokID) {

        Toast.makeText(this, "OK !!!", Toast.LENGTH_LONG).show();

        printFiscalReceipt(DokID);
    }

    ///////////////// FISKAL ////////////////////////////////////////////////

    private interface MethodInvoker {
        /**
         * One unit of fiscal printer work; invokeHelper runs it on a new thread and turns its
         * exceptions into toasts.
         */
        void invoke() throws IOException;
    }

    /**
     * Socket from the last connect; disconnect closes it.
     */
    private BluetoothSocket mBtSocket;
    private BluetoothAdapter mBtAdapter;


    /**
     * Worker threads call this to show messages, because the Toast has to be created on the UI
     * thread.
     */
    private void postToast(String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same stored MAC as printDocument. Without a Bluetooth adapter it shows a toast and
     * closes the activity.
     */
    public void connectFiscal() {
        Database db = new Database(getApplicationContext());
        String bluetoothAddr = db.getPrinterEmriMAC();

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null)
        {
            if (!mBtAdapter.isEnabled())
            {
                enableBluetooth();
            } else {
                selectDevice();
            }

            // The connection attempt starts in either branch, without waiting for the user's
            // answer to the enable request.
            connect(bluetoothAddr);
        }
        else
        {
            Toast.makeText(this, "Bluetooth is not supported on this hardware platform", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Runs on a worker thread: it drops any old connection, opens an RFCOMM socket to the given
     * address and builds a new FMP10KOS over its streams.
     */
    public void connect(String address)
    {
        invokeHelper(new MethodInvoker()
        {
            @Override
            public void invoke() throws java.io.IOException
            {
                try
                {
                    // Closes the previous printer and socket first, so a repeated connect does not
                    // leave two sockets open.
                    disconnect();
                    BluetoothDevice device = mBtAdapter.getRemoteDevice(address);

                    // Without the BLUETOOTH_CONNECT permission it returns with no message, leaving
                    // the closed old objects in mFMP and mBtSocket.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // A failed first attempt is retried once
                    try
                    {
                        socket.connect();
                    } catch (Exception e)
                    {
                        socket.connect();
                    }

                    // Fields are assigned only after the socket has connected, so a failed attempt
                    // never replaces them with an unconnected socket.
                    mBtSocket = socket;
                    InputStream in = socket.getInputStream();
                    OutputStream out = socket.getOutputStream();
                    mFMP = new FMP10KOS(in, out);
                    postToast("Fiscal Connected");
                } catch (Exception e)
                {
                    // Every failure is caught here and shown as a toast, so invokeHelper's
                    // disconnect branches are not reached from connect.
                    postToast(e.getMessage());
                }
            }
        });
    }

    private void selectDevice()
    {

    }


    private void enableBluetooth()
    {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * Jobs are not queued: each call starts a new thread, so two jobs started close together can
     * use mFMP at the same time. A FiscalPrinterException only shows a toast and keeps the
     * connection, while other exceptions also close it through disconnect.
     */
    private void invokeHelper(final MethodInvoker invoker)
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    invoker.invoke();
                } catch (FiscalPrinterException e) {
                    e.printStackTrace();
                    postToast("FiscalPrinterException: " + e.getMessage());
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    postToast("IOException: " + e.getMessage());
                    disconnect();
                    selectDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                    postToast("Exception: " + e.getMessage());
                    disconnect();
                    selectDevice();
                }
            }
        });
        t.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    /**
     * Synchronized so that onDestroy on the UI thread and worker threads cannot close the objects
     * at the same moment; the fields are not set to null, so a second call closes them again.
     */
    public synchronized void disconnect() {
        if (mFMP != null) {
            mFMP.close();
        }

        if (mBtSocket != null) {
            try {
                mBtSocket.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends checkAndResolve to the connected printer on a worker thread; its errors go through
     * invokeHelper like any other job.
     */
    private void performPanicOperation()
    {
        invokeHelper(new MethodInvoker()
        {
            @Override
            public void invoke() throws java.io.IOException
            {
                mFMP.checkAndResolve();
            }
        });
    }

    /**
     * After the user confirms, a worker thread calls command107Variant4Version0 once and then
     * command107Variant1Version0 once for each detail line of DokID. Each call passes the line's
     * tax group, ID, quantity and name together with the fixed values "1", "0.01" and "". A
     * non-integer Tatimi stops the loop through invokeHelper.
     */
    private void definingItems(String DokID)
    {
        AlertDialog dialog = new AlertDialog.Builder(ShitjetActivity.this)
                .setTitle(getString(R.string.app_name))
                .setMessage("This operation shall delete all defined item. Are you sure you want to continue?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invokeHelper(new MethodInvoker() {
                            @Override
                            public void invoke() throws java.io.IOException {

                                mFMP.command107Variant4Version0();
                                Database db = new Database(getApplicationContext());
                                ArrayList<HashMap<String, String>> x_list;
                                x_list = db.DokumentDetaletLista(DokID);

                                for (int i = 0; i < x_list.size(); i ++) {
                                    String ID = x_list.get(i).get("ID");
                                    String DokID = x_list.get(i).get("DokID");
                                    String Data = x_list.get(i).get("Data");
                                    String KlientID = x_list.get(i).get("KlientID");
                                    String KlientEmri = x_list.get(i).get("KlientEmri");
                                    String Shfrytezuesi = x_list.get(i).get("Shfrytezuesi");
                                    String ArtikullBarcode = x_list.get(i).get("ArtikullBarcode");
                                    String ArtikullEmri = x_list.get(i).get("ArtikullEmri");
                                    String CmimiSh = x_list.get(i).get("CmimiSh");
                                    int Tatimi = Integer.parseInt(x_list.get(i).get("Tatimi"));
                                    String Sasia = x_list.get(i).get("Sasia");
                                    String Zbritje = x_list.get(i).get("Zbritje");
                                    String Zbritje2 = x_list.get(i).get("Zbritje2");
                                    String StatusiX = x_list.get(i).get("StatusiX");

                                    String tax_group;
                                    // Tax rate to group letter: 18 gives "E", 8 gives "D" and 0
                                    // gives "A"; any other rate, for example 5, also gives "E".
                                    if(Tatimi == 18) {
                                        tax_group = "E";
                                    } else if(Tatimi == 8) {
                                        tax_group = "D";
                                    }  else if(Tatimi == 0) {
                                        tax_group = "A";
                                    } else {
                                        tax_group = "E";
                                    }

                                    mFMP.command107Variant1Version0(tax_group, ID, "1", "0.01", "", Sasia, ArtikullEmri);
                                }

                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    /**
     * Works in three passes over the detail lines of DokID. First it sends
     * command107Variant1Version1 for each line whose FiskalStatusi is "0", then
     * command48Variant0Version0 once, then one sale command for each line. It ends with
     * totalInCash and closeFiscalCheck, and only then marks the document.
     */
    private void printFiscalReceipt(String DokID)
    {
        invokeHelper(new MethodInvoker() {
            @Override
            public void invoke() throws java.io.IOException {

                Database db = new Database(getApplicationContext());
                ArrayList<HashMap<String, String>> x_list;
                x_list = db.DokumentDetaletLista(DokID);

                for (int i = 0; i < x_list.size(); i ++) {
                    String ID = x_list.get(i).get("ID");
                    String DokID = x_list.get(i).get("DokID");
                    String Data = x_list.get(i).get("Data");
                    String KlientID = x_list.get(i).get("KlientID");
                    String KlientEmri = x_list.get(i).get("KlientEmri");
                    String Shfrytezuesi = x_list.get(i).get("Shfrytezuesi");
                    String ArtikullBarcode = x_list.get(i).get("ArtikullBarcode");
                    String ArtikullEmri = x_list.get(i).get("ArtikullEmri");
                    String CmimiSh = x_list.get(i).get("CmimiSh");
                    int Tatimi = Integer.parseInt(x_list.get(i).get("Tatimi"));
                    String Sasia = x_list.get(i).get("Sasia");
                    String Zbritje = x_list.get(i).get("Zbritje");
                    String Zbritje2 = x_list.get(i).get("Zbritje2");
                    String StatusiX = x_list.get(i).get("StatusiX");
                    String PrintStatusi = x_list.get(i).get("PrintStatusi");
                    String FiskalStatusi = x_list.get(i).get("FiskalStatusi");

                    // Only lines with FiskalStatusi "0" go through the first pass; the sale pass
                    // below sends every line.
                    if(FiskalStatusi.equals("0")) {

                        String tax_group;
                        if(Tatimi == 18) {
                            tax_group = "E";
                        } else if(Tatimi == 8) {
                            tax_group = "D";
                        }  else if(Tatimi == 0) {
                            tax_group = "A";
                        } else {
                            tax_group = "E";
                        }

                        String aEmri;
                        // Names are cut to their first 32 characters, so a 40-character name sends
                        // characters 0 to 31.
                        if(ArtikullEmri.length() > 32)
                        {
                            aEmri = ArtikullEmri.substring(0, 32);
                        } else {
                            aEmri= ArtikullEmri;
                        }
                        try
                        {
                            // An error on one line is only printed, so the remaining lines and the
                            // rest of the receipt still go ahead.
                            mFMP.command107Variant1Version1(tax_group, ID, "1", "0.01", "", Sasia, aEmri, aEmri, aEmri);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }

                // A failure here ends the job in invokeHelper before any sale line is sent.
                try
                {
                    mFMP.command48Variant0Version0("1", "0000", "1");

                } catch (Exception e)
                {
                    e.printStackTrace();
                    throw e;
                }

                // Reads the same list again and sends each line in order, including lines skipped
                // by the first pass.
                for (int i = 0; i < x_list.size(); i ++) {
                    String ID = x_list.get(i).get("ID");
                    String DokID = x_list.get(i).get("DokID");
                    String Data = x_list.get(i).get("Data");
                    String KlientID = x_list.get(i).get("KlientID");
                    String KlientEmri = x_list.get(i).get("KlientEmri");
                    String Shfrytezuesi = x_list.get(i).get("Shfrytezuesi");
                    String ArtikullBarcode = x_list.get(i).get("ArtikullBarcode");
                    String ArtikullEmri = x_list.get(i).get("ArtikullEmri");
                    String CmimiSh = x_list.get(i).get("CmimiSh");
                    int Tatimi = Integer.parseInt(x_list.get(i).get("Tatimi"));
                    String Sasia = x_list.get(i).get("Sasia");
                    String Zbritje = x_list.get(i).get("Zbritje");
                    String Zbritje2 = x_list.get(i).get("Zbritje2");
                    String StatusiX = x_list.get(i).get("StatusiX");

                    try
                    {
                        // Lines with no discount take the plain sale command. A line that fails,
                        // such as a non-numeric Zbritje, Zbritje2, Sasia or CmimiSh, ends the job
                        // in invokeHelper, so the receipt is not closed nor the document marked.
                        if(Double.parseDouble(Zbritje) == 0 && Double.parseDouble(Zbritje2) == 0) {
                            mFMP.command58Variant0Version1("", ID, Sasia, CmimiSh);
                        } else {

                            // For example, Sasia 2, CmimiSh 10, Zbritje 10 and Zbritje2 5 give a
                            // gross amount of 20. The two discounts are applied one after the
                            // other, 20 × 0.90 × 0.95 = 17.1, so the discount is 2.9, which is
                            // sent as a negative amount.
                            Double CmimiFiskal = Double.parseDouble(Sasia) * Double.parseDouble(CmimiSh);

                            Double CmimiTotalFiskal = Double.parseDouble(Sasia) * Double.parseDouble(CmimiSh);
                            CmimiTotalFiskal = CmimiTotalFiskal * (1 - (Double.parseDouble(Zbritje) / 100));
                            CmimiTotalFiskal = CmimiTotalFiskal * (1 - (Double.parseDouble(Zbritje2) / 100));
                            Double ZbritjeFiskalTotal = CmimiFiskal - CmimiTotalFiskal;

                            ZbritjeFiskalTotal = ZbritjeFiskalTotal * -1;

                            // Rounds to cents, so -2.8999… becomes -2.9. Double.toString then
                            // sends "-2.9" and a price of "10.0" rather than two fixed decimals.
                            Double ZbritjeFiskalTotal1 = (double)Math.round((ZbritjeFiskalTotal * 100)) / 100;
                            Double aCmimi = (double)Math.round((Double.parseDouble(CmimiSh) * 100)) / 100;

                            mFMP.command58Variant2Version1("", ID, Sasia, ZbritjeFiskalTotal1.toString(), aCmimi.toString());

                        }


                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        throw e;
                    }
                }

                // Reached only if every sale line was sent without an exception.
                mFMP.totalInCash();
                mFMP.closeFiscalCheck();
                // Runs after the loops, so DokID here is the method argument again, not a loop
                // variable; the document is marked with print status "1".
                db.DokumentUpdateStatusPrint(DokID,"1");


            }
        });
    }


    /**
     * Called from the confirmed Z report dialog. If command107Variant4Version0 fails, the error is
     * only printed and the later commands still run.
     */
    private void performZReport()
    {
        invokeHelper(new MethodInvoker()
        {
            @Override
            public void invoke() throws java.io.IOException
            {

                try
                {
                    mFMP.command107Variant4Version0();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Unlike the call above, errors from these three commands end the job in
                // invokeHelper and close the connection.
                mFMP.command120Variant5Version0();
                mFMP.command120Variant3Version0();
                mFMP.command69Variant0Version0("0","","");
            }
        });
    }

}
