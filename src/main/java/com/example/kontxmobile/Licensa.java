/*
 * Activates a license for this device against a remote server and records it locally. onCreate
 * fills the form with the device's Android ID and the locally stored expiry. The activate button
 * validates the input, reads the first company name, checks the password against the verification
 * table, and then updates or inserts this device's license row. Only after the server write does
 * it reset the local license tables, save the entered date and open Kyqu.
 */
package com.example.kontxmobile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.ConnectionClass;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.utils.Utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Licensa extends AppCompatActivity {
    EditText txt_MacAdres, txt_DataSkadimit, txt_DataLic, txt_Pass;
    Button btnAktivizo;
    ProgressBar pg;
    ProgressDialog loading;
    ConnectionClass connectionClass;
    Utils utils;
    SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        utils = new Utils();
        connectionClass = new ConnectionClass();

        String androidId = "";

        // The ID is read only when READ_PHONE_STATE is already granted; otherwise permission is
        // requested, the field stays empty for this onCreate, and the activate button then
        // refuses.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 16);
        } else {
            androidId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        txt_MacAdres= findViewById(R.id.txt_MacAdres);
        txt_DataSkadimit= findViewById(R.id.txt_DataSkadimit);
        txt_DataLic= findViewById(R.id.txt_DataLic);
        txt_Pass= findViewById(R.id.txt_Pass);
        btnAktivizo= findViewById(R.id.btnAktivizo);

        Database db;
        db = new Database(getApplicationContext());

        txt_MacAdres.setText(androidId);
        txt_DataSkadimit.setText(db.getLic());
        txt_DataLic.setText("");
        txt_Pass.setText("");

        btnAktivizo.setOnClickListener(view -> {
            String FEmri = "";
            // An empty ID field blocks activation before any server call.
            if(txt_MacAdres.getText().toString().trim().equals("")){
                Toast.makeText(Licensa.this, "Nuk keni autorizim!", Toast.LENGTH_SHORT).show();
                return;
            }
            if(txt_DataLic.getText().toString().trim().isEmpty() || txt_Pass.getText().toString().trim().isEmpty()){
                Toast.makeText(Licensa.this, "Kontrolloni shënimet!", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                try {
                    // Any failure while reading the company name ends the click with a connection
                    // message, and nothing is written.
                    ResultSet rsFirmat = connectionClass.GetSQL("SELECT TOP 1 FirmaEmri FROM Firmat order by FirmaID");
                    if (rsFirmat.next()) {
                        FEmri = rsFirmat.getString("FirmaEmri");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Licensa.this, "Kontrolloni lidhjen me server!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The date must be eight digits in yyyyMMdd form naming a real calendar day;
                // otherwise the same message as a database failure is shown and no license query
                // runs.
                if(isValidDate(txt_DataLic.getText().toString().trim())){

                    // The password counts as valid only if a row with exactly that Pass exists.
                    ResultSet rs = connectionClass.GetSQL_KONTXMAIN("SELECT Pass FROM KontX_LicVerification WHERE Pass='" + sqlText(txt_Pass.getText().toString().trim()) + "'");
                    if (rs.next()) {

                        String brand = Build.BRAND;
                        String model = Build.MODEL;
                        String device = Build.DEVICE;
                        String PCEmri = brand + " - " + model + " - " + device;


                        // Only rows with Statusi 0 or 1 are reused; if none exist, a new row is
                        // inserted, so repeated activations can leave several rows for one device.
                        ResultSet rsKontrol = connectionClass.GetSQL_KONTXMAIN("SELECT * FROM KontX_Licencat WHERE PC='" + sqlText(txt_MacAdres.getText().toString().trim()) + "' AND (Statusi=0 OR Statusi=1)");
                        if(rsKontrol.next()){
                            // The existing row moves to Statusi -2 with the password stored in
                            // Shfrytezuesi and both timestamps set from the server clock; the
                            // entered date is not written in this branch.
                            connectionClass.ExexuteSQL_KONTXMAIN_GetID("UPDATE KontX_Licencat set Statusi=-2,IP='KontXMobileREST',KohaLic=GETDATE(),KohaLicLocal=GETDATE(),Shfrytezuesi='"+sqlText(txt_Pass.getText().toString().trim())+"' WHERE LicenseID= '"+rsKontrol.getString("LicenseID").toString()+"'");
                        }
                        else{
                            // The new row carries the ID, device label, database name, company
                            // name, the entered date as DataSkadimit and Statusi -2, with all
                            // module flags set to 1.
                            String sql = "INSERT INTO KontX_Licencat           (PC,PCEmri,IP,DBName,Biznesi,Verzioni,Prodhimi,Pagat,MjetetThemelore,BonusKartela,MultiBiznes,DataSkadimit,Statusi,Shfrytezuesi,KohaLic,KohaLicLocal)    VALUES " +
                                    "('" + sqlText(txt_MacAdres.getText().toString().trim())+"','" + sqlText(PCEmri)+"','KontXMobile','"+sqlText(Constant.DBName)+"','" +sqlText(FEmri)+"','Professional','1','1','1','1','1','"+sqlText(txt_DataLic.getText().toString())+"','-2','"+sqlText(txt_Pass.getText().toString())+"',GETDATE(),GETDATE())";

                            connectionClass.ExexuteSQL_KONTXMAIN_GetID(sql);
                        }
                        db.resetTablesLic();
                        db.LicRUAJ(txt_DataLic.getText().toString());
                        Intent intent = new Intent(Licensa.this, Kyqu.class);
                        startActivity(intent);
                        Toast.makeText(Licensa.this, "Aktivizimi është ruajtur me sukses", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(Licensa.this, "Nuk keni autorizim!", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(Licensa.this, "Problem me rrjet.", Toast.LENGTH_SHORT).show();
                }
            } catch (SQLException | NullPointerException e) {
                Toast.makeText(Licensa.this, "Problem me rrjet.", Toast.LENGTH_SHORT).show();
            }

        });
    }
    // Doubles single quotes so a value stays inside its SQL string literal
    private static String sqlText(String value) {
        // A null input stays null, and string concatenation then writes it into the SQL as the
        // word null; for example, it's becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }
    private boolean isValidDate(String date) {
        try {
            // The regex guarantees exactly eight digits, so the parseInt calls below cannot fail
            // on format.
            if (!date.matches("^\\d{8}$")) {
                return false;
            }
            int year = Integer.parseInt(date.substring(0, 4));
            int month = Integer.parseInt(date.substring(4, 6));
            int day = Integer.parseInt(date.substring(6, 8));
            if (month < 1 || month > 12) {
                return false;
            }
            // Index month - 1 maps months 1 to 12 onto this table; for example, month 2 of a leap
            // year accepts day 29 and rejects day 30, and month 4 rejects day 31.
            int[] daysInMonth = {31, isLeapYear(year) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            if (day < 1 || day > daysInMonth[month - 1]) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    private boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400; so 2000 is a leap year and 1900 is
        // not.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }
}
