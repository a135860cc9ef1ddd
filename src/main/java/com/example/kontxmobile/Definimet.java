/*
 * Edits the app's connection and behaviour settings kept in the local Database. On start it reads
 * each setting by index through getDefinimet into the server IP and database-name fields, five
 * checkboxes and the price-list spinner. The save button wipes the stored settings with
 * resetTablesDefinimet, writes the current form back with DefinimetRUAJ, copies IP and name into
 * Constant and opens Kyqu. A separate button clears stored documents through
 * resetTablesDokumentat.
 */
package com.example.kontxmobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.ConnectionClass;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Definimet extends AppCompatActivity {
    EditText txt_server_ip, txt_dbname;
    ProgressBar pg;
    Spinner cmbCmimore;
    CheckBox chkMINUS, chkCmimi,chkZbritje,chkSaldo,chkFiskal;
    /**
     * Hold "1" or "0" for each checkbox, filled just before DefinimetRUAJ is called.
     */
    String saldo_kontrol, minus_kontrol = "",cmimi_kontrol,zbritje_kontrol,fiskal_kontrol = "";
    Button btnDefinimet,btnReset;
    Utils utils;
    SharedPreferences sp;
    ProgressDialog loading;
    ConnectionClass connectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definimet);
        utils = new Utils();
        txt_server_ip = findViewById(R.id.txt_server_ip);
        txt_dbname = findViewById(R.id.txt_dbName);
        cmbCmimore = findViewById(R.id.cmbCmimore);
        chkMINUS = findViewById(R.id.chkMINUS);
        chkCmimi = findViewById(R.id.chkCmimi);
        chkZbritje = findViewById(R.id.chkZbritje);
        chkSaldo = findViewById(R.id.chkSaldo);
        chkFiskal = findViewById(R.id.chkFiskal);
        btnDefinimet = findViewById(R.id.btnDefinimet);
        btnReset = findViewById(R.id.btnReset);


            // The order here must match the indices in the switch below. The selected text itself
            // is saved, and it is read back by name.
            List<String> options = new ArrayList<>();
            options.add("CmimiShitjes");
            options.add("CmimiMeShumice");
            options.add("Cmimi3");
            options.add("Cmimi4");
            options.add("Cmimi5");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cmbCmimore.setAdapter(adapter);

            // getDefinimet indices as used here: 0 server IP, 1 price list, 2 saldo, 3 minus, 4
            // database name, 5 cmimi, 6 zbritje, 7 fiskal.
            Database db=new Database(getApplicationContext());
            // These two reads sit outside the try, so only the flag and price-list reads fall back
            // when they throw.
            txt_server_ip.setText(db.getDefinimet(0));
            txt_dbname.setText(db.getDefinimet(4));
            try {
                // Only the exact string "1" checks a box; any other value unchecks it.
                if(db.getDefinimet(2).equals("1"))
                    chkSaldo.setChecked(true);
                else
                    chkSaldo.setChecked(false);

                if(db.getDefinimet(3).equals("1"))
                    chkMINUS.setChecked(true);
                else
                    chkMINUS.setChecked(false);

                if(db.getDefinimet(5).equals("1"))
                    chkCmimi.setChecked(true);
                else
                    chkCmimi.setChecked(false);

                if(db.getDefinimet(6).equals("1"))
                    chkZbritje.setChecked(true);
                else
                    chkZbritje.setChecked(false);

                if(db.getDefinimet(7).equals("1"))
                    chkFiskal.setChecked(true);
                else
                    chkFiskal.setChecked(false);

                switch (db.getDefinimet(1)){
                    case "CmimiShitjes": cmbCmimore.setSelection(0); break;
                    case "CmimiMeShumice": cmbCmimore.setSelection(1); break;
                    case "Cmimi3": cmbCmimore.setSelection(2); break;
                    case "Cmimi4": cmbCmimore.setSelection(3); break;
                    case "Cmimi5": cmbCmimore.setSelection(4); break;
                    // An unknown stored name falls back to the first option, CmimiShitjes.
                    default: cmbCmimore.setSelection(0); break;
                }
            }catch (Exception ex){
                chkSaldo.setChecked(false);
                chkMINUS.setChecked(false);
                chkFiskal.setChecked(false);
            }
            btnDefinimet.setOnClickListener (v-> {
                    // A blank server IP after trimming blocks saving; the database name may be
                    // empty.
                    if (txt_server_ip.getText().toString().trim().equals("")){
                        Toast.makeText(Definimet.this, "Kontrolloni shënimet!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Clears the stored settings first, so DefinimetRUAJ writes the new set
                        // onto an empty table.
                        db.resetTablesDefinimet();
                        if(chkMINUS.isChecked())
                            minus_kontrol = "1";
                        else
                            minus_kontrol = "0";
                        if(chkSaldo.isChecked())
                            saldo_kontrol = "1";
                        else
                            saldo_kontrol = "0";
                        if(chkCmimi.isChecked())
                            cmimi_kontrol = "1";
                        else
                            cmimi_kontrol = "0";
                        if(chkZbritje.isChecked())
                            zbritje_kontrol = "1";
                        else
                            zbritje_kontrol = "0";
                        if(chkFiskal.isChecked())
                            fiskal_kontrol = "1";
                        else
                            fiskal_kontrol = "0";
                        db.DefinimetRUAJ(txt_server_ip.getText().toString().trim(),
                                txt_dbname.getText().toString().trim(),
                                cmbCmimore.getSelectedItem().toString().trim(),
                                saldo_kontrol,
                                minus_kontrol,
                                cmimi_kontrol,
                                zbritje_kontrol,
                                fiskal_kontrol);
                        // Updates the shared values so Kyqu works with the new server without
                        // rereading the database.
                        Constant.SqlIP = txt_server_ip.getText().toString().trim();
                        Constant.DBName = txt_dbname.getText().toString().trim();
                        Intent intent = new Intent(Definimet.this, Kyqu.class);
                        startActivity(intent);
                        Toast.makeText(Definimet.this, "Shënimet janë ruajtur me sukses", Toast.LENGTH_SHORT).show();
                    }
            });
            btnReset.setOnClickListener(v->{
                // The reset runs as soon as the button is clicked; the dialog only reports it
                // afterwards.
                db.resetTablesDokumentat();
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(Definimet.this);
                dlgAlert.setMessage("Resetimi eshte bere me sukses !");
                dlgAlert.setTitle("KontX-Mobile");
                dlgAlert.setPositiveButton("OK", null);
                dlgAlert.setCancelable(true);
                dlgAlert.create().show();
            });
        }

}
