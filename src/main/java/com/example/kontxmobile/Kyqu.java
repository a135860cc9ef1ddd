/*
 * Checks a typed user name and password against the users stored in the local Database. On a match
 * it writes the user's name, object and the first firm's name into Constant's static fields, then
 * opens HomeActivity. onCreate also copies the saved server address and database name into
 * Constant, so both are set before anyone logs in. While the user table is empty, any non-empty
 * name enters as Demo with no password check.
 */
package com.example.kontxmobile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.kontxmobile.Tools.Constant;
import com.example.kontxmobile.database.Database;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Login screen. Users come from the update (Shfrytezuesit); before the first update the login
 * enters as "Demo".
 */
public class Kyqu extends AppCompatActivity {
    EditText txt_login, txt_password;
    Button btnKyqu, btnDefinimet, btnKontrolLic;
    Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txt_login = findViewById(R.id.txt_login);
        txt_password = findViewById(R.id.txt_password);
        btnKyqu = findViewById(R.id.btnKyqu);
        btnDefinimet = findViewById(R.id.btnDefinimet);
        btnKontrolLic = findViewById(R.id.btnKontrolLic);

        db = new Database(getApplicationContext());
        // Indexes 0 and 4 of getDefinimet; both read "" when no settings row has been saved yet.
        Constant.SqlIP = db.getDefinimet(0);
        Constant.DBName = db.getDefinimet(4);

        btnKyqu.setOnClickListener(v -> {
            String emri = txt_login.getText().toString().trim();
            String fjalekalimi = txt_password.getText().toString();
            if (!emri.equals("")) {
                // ShfrytezuesitLista("") returns every user, so an empty result means no user is
                // stored and the typed password is ignored.
                if (db.ShfrytezuesitLista("").isEmpty()) {
                    kyqu("Demo", "", "");
                    return;
                }
                // Only rows whose name equals the trimmed text exactly; if several share the name,
                // the first in rowid order with a matching password wins.
                for (HashMap<String, String> s : db.ShfrytezuesitLista(emri)) {
                    // The password is compared untrimmed, so a trailing space makes it fail.
                    if (fjalekalimi.equals(s.get("Fjalekalimi"))) {
                        kyqu(emri, s.get("ObjektID"), s.get("ObjektEmri"));
                        return;
                    }
                }
            }
            // Reached for an empty name, or when no stored row matched both name and password.
            Toast.makeText(Kyqu.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        });

        btnDefinimet.setOnClickListener(v -> startActivity(new Intent(Kyqu.this, Definimet.class)));
        btnKontrolLic.setOnClickListener(v -> startActivity(new Intent(Kyqu.this, Licensa.class)));
    }

    private void kyqu(String emriMbiemri, String objektID, String objektEmri) {
        ArrayList<HashMap<String, String>> firma = db.getFirmaLista();
        Constant.EmriMbiemri = emriMbiemri;
        Constant.ObjektID = objektID;
        Constant.ObjektEmri = objektEmri;
        Constant.FirmaEmri = firma.isEmpty() ? "" : firma.get(0).get("FEmri");
        startActivity(new Intent(Kyqu.this, HomeActivity.class));
        // finish removes the login screen, so Back from HomeActivity does not come back here.
        finish();
    }
}
