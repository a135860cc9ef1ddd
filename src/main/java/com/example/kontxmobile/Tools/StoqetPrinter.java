/*
 * Prints the STOQET list, with no document ID and no barcode. printContent reads the firm header
 * from the last row of db.getFirmaLista and prints it with Constant.ObjektEmri. It then walks
 * db.ArtikujtLista(""): the logo, title and column header print on the first article, then one
 * line for each article whose Sasia is not zero. It ends with a rule and blank lines, and
 * printEnded shows a toast based on printSucc.
 */
package com.example.kontxmobile.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.example.kontxmobile.R;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.utils.IPrintToPrinter;
import com.example.kontxmobile.utils.WoosimPrnMng;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class StoqetPrinter implements IPrintToPrinter {
    private Context context;
    DecimalFormat f ;
    Bitmap bm ;

    public StoqetPrinter(final Context context) {
        this.context = context;
        f = new DecimalFormat("#0.00");
    }

    public void printContent(final WoosimPrnMng prnMng) {

        final Database db = new Database(context);

        ArrayList<HashMap<String, String>> x_list = db.getFirmaLista();

        String FEmri = "";
        String FNrFiskal = "";
        String FNrBiznesit = "";
        String FNrTatimit = "";
        String FAdresa = "";
        String FTel = "";
        String FBanka = "";
        String FXhirollogaria = "";
        String FBanka2 = "";
        String FXhirollogaria2 = "";

        File imgLogo = new File(Environment.getExternalStorageDirectory() + "/Logo/Logo.png");

        // The last firm row wins; with no rows the firm fields stay empty strings.
        for (int i = 0; i < x_list.size(); i++) {
            FEmri = x_list.get(i).get("FEmri");
            FNrFiskal = x_list.get(i).get("NrFiskal");
            FNrBiznesit = x_list.get(i).get("NrBiznesit");
            FNrTatimit = x_list.get(i).get("NrTatimit");
            FAdresa = x_list.get(i).get("Adresa");
            FTel = x_list.get(i).get("Tel");
            FBanka = x_list.get(i).get("Banka");
            FXhirollogaria = x_list.get(i).get("Xhirollogaria");
            FBanka2 = x_list.get(i).get("Banka2");
            FXhirollogaria2 = x_list.get(i).get("Xhirollogaria2");

        }

        // Here the firm lines come before the logo and title, which are printed later inside the
        // article loop. Names shorter than 22 characters throw in substring and are printed with 2
        // instead of 1.
        try {
            String y = FEmri.substring(0,22);
            prnMng.printStr(FEmri,1,1);
        } catch (Exception z) {
            prnMng.printStr(FEmri,2,1);
        }
        prnMng.printStr("Nr.UNIK:" + FNrFiskal + "  -  Nr.Tatimit:"+ FNrTatimit,1,1);
        prnMng.printStr("Adresa:" + FAdresa,1,1);
        // Reads the shared Constant.ObjektEmri, so it prints whatever value was last stored there,
        // or an empty string if none was.
        prnMng.printStr("Objekti:" + Constant.ObjektEmri,1,1);

        ArrayList<HashMap<String, String>> x_list1 = db.ArtikujtLista("");
        for (int i = 0; i < x_list1.size(); i++) {
            String artikullID = x_list1.get(i).get("ArtikullID");
            String artikullBarcode = x_list1.get(i).get("ArtikullBarcode");
            String artikullEmri = x_list1.get(i).get("ArtikullEmri");
            String cmimi = x_list1.get(i).get("Cmimi");
            String artikullTatimi = x_list1.get(i).get("ArtikullTatimi");
            String njesia = x_list1.get(i).get("Njesia");
            String artikullSasia = x_list1.get(i).get("Sasia");
            String zbritje = x_list1.get(i).get("Zbritje");
            String akciza = x_list1.get(i).get("Akciza");
            String akcizaFiks = x_list1.get(i).get("AkcizaFiks");
            String foto = x_list1.get(i).get("Foto");


            // This check runs before the zero-quantity filter, so the header is printed even when
            // the first article has Sasia 0. An empty list prints only the firm lines, the closing
            // rule and the blank lines.
            if (i == 0) {

                if (imgLogo.exists()) {
                    final Bitmap logo = BitmapFactory.decodeFile(imgLogo.getAbsolutePath());
                    prnMng.printNewLine();
                    prnMng.printPhoto(logo);
                    prnMng.printNewLine();
                }

                prnMng.printNewLine();
                prnMng.printStr("- STOQET -",2,1);
                prnMng.printNewLine();
                prnMng.printNewLine();

                prnMng.printStr("===============================================");

                prnMng.printStr("Kodi             Emri          Tarifa(%)   Sasia",true, false, 1, 0);
                //    broi simboli : 123456789012345678901234567890123456789012345678
                //                   0         1         2         3         4
                prnMng.printStr("===============================================");

            }

            // Pads with 26 spaces and cuts to 22, so each name takes exactly 22 columns.
            artikullEmri = artikullEmri + "                          ";
            try {
                artikullEmri = artikullEmri.substring(0,22);
            } catch (Exception z) {
            }

            // Only a Sasia that parses to exactly zero is skipped, so negative quantities are
            // printed. A Sasia that is not numeric throws NumberFormatException and stops the
            // print before printEnded.
            if (Double.parseDouble(artikullSasia) != 0 ) {
                prnMng.printStr(artikullBarcode + " - " + artikullEmri + " " + artikullTatimi + "   " + artikullSasia, 1, 0);
                prnMng.printStr("-----------------------------------------------");
            }

        }

        prnMng.printStr("===============================================");

        prnMng.printNewLine();
        prnMng.printNewLine();
        prnMng.printNewLine();
        prnMng.printNewLine();

        printEnded(prnMng);
    }

    /**
     * Prints nothing; it shows a long toast chosen by prnMng.printSucc after printContent
     * finishes.
     */
    public void printEnded(final WoosimPrnMng prnMng) {
        if (prnMng.printSucc()) {
            Toast.makeText(context, R.string.print_succ, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.print_error, Toast.LENGTH_LONG).show();
        }
    }
}
