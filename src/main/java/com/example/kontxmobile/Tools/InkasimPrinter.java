/*
 * Prints an INKASIM slip for one document ID on a Woosim printer. printContent first encodes the
 * ID as a CODE_128 barcode and takes the firm header from db.getFirmaLista. It then walks
 * db.InkasimDetaletLista(DokID): the first row triggers the logo, title, firm, date and client
 * block, and every row prints a konto, value and description block. The footer, signature lines
 * and barcode follow, and printEnded reports the outcome with a toast. DokID is set only by the
 * constructor, so the ID must be passed there.
 */
package com.example.kontxmobile.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.example.kontxmobile.R;
import com.example.kontxmobile.database.Database;
import com.example.kontxmobile.utils.BarCodeEncoder;
import com.example.kontxmobile.utils.IPrintToPrinter;
import com.example.kontxmobile.utils.WoosimPrnMng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class InkasimPrinter implements IPrintToPrinter {
    private Context context;
    String DokID ="";
    DecimalFormat f ;
    Bitmap bm ;

    public InkasimPrinter(final Context context,final String _DokID) {
        this.context = context;
        DokID = _DokID;
        f = new DecimalFormat("#0.00");
    }

    public void printContent(final WoosimPrnMng prnMng) {

        final Database db = new Database(context);

        BarCodeEncoder barCodeEncoder = new BarCodeEncoder();
        bm = null;
        try {
            // On WriterException the stack trace is printed and bm stays null, and that value is
            // still what reaches printPhoto at the end.
            bm = barCodeEncoder.encodeAsBitmap(DokID, BarcodeFormat.CODE_128, 400, 48);
        } catch (WriterException e) {
            e.printStackTrace();
        }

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

        // Each row overwrites the previous values, so the last row of the firm list supplies the
        // header; an empty list leaves every firm field as an empty string.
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

        // df uses "#.00", so a value below one prints without a leading zero: 0.5 becomes ".50",
        // where the f field's "#0.00" would give "0.50".
        DecimalFormat df = new DecimalFormat("#.00");
        ArrayList<HashMap<String, String>> x_list1 = db.InkasimDetaletLista(DokID);
        for (int i = 0; i < x_list1.size(); i++) {
            String id = x_list1.get(i).get("ID");
            String klientID = x_list1.get(i).get("KlientID");
            String klientEmri = x_list1.get(i).get("KlientEmri");
            String data = x_list1.get(i).get("Data");
            String vlera = x_list1.get(i).get("Vlera");
            String konto = x_list1.get(i).get("Konto");
            String pershkrimi = x_list1.get(i).get("Pershkrimi");
            String status = x_list1.get(i).get("Status");


            // The header is printed only while handling the first row, so the first row's date and
            // client fill it. An empty detail list prints just the closing rule, the thanks line,
            // the signature lines and the barcode.
            if (i == 0) {

                if (imgLogo.exists()) {
                    final Bitmap logo = BitmapFactory.decodeFile(imgLogo.getAbsolutePath());
                    prnMng.printNewLine();
                    prnMng.printPhoto(logo);
                    prnMng.printNewLine();
                }

                prnMng.printStr("- INKASIM -",2,1);
                prnMng.printNewLine();
                // substring(0,22) throws for names shorter than 22 characters, so short names go
                // through the catch and are printed with 2 instead of 1 as the second printStr
                // argument.
                try {
                    String y = FEmri.substring(0,22);
                    prnMng.printStr(FEmri,1,1);
                } catch (Exception z) {
                    prnMng.printStr(FEmri,2,1);
                }
                prnMng.printStr("Nr.UNIK:" + FNrFiskal + "  -  Nr.Tatimit:"+ FNrTatimit,1,1);
                prnMng.printStr("Adresa:" + FAdresa,1,1);
                prnMng.printNewLine();

                // Data must have at least three slash-separated parts: a value shaped YYYY/MM/DD
                // hh:mm becomes DD.MM.YYYY, with the time dropped. Fewer parts throw
                // ArrayIndexOutOfBoundsException out of printContent.
                String d = data.split("/")[2].split(" ")[0];
                String m = data.split("/")[1];
                String y = data.split("/")[0];
                data = d + "." + m + "." + y;

                prnMng.printStr("Data: " + data, true, false, 1, 0);
                prnMng.printStr("Klienti:" + klientEmri,true, false, 1, 0);
                // Each client detail is fetched with its own getKlientatInfo call, by index 0, 2
                // or 3.
                prnMng.printStr("Nr.UNIK:" + db.getKlientatInfo(klientID,0) + "  -  Nr.Tatimit:"+ db.getKlientatInfo(klientID,2), 1, 0);
                prnMng.printStr("Lokacioni:" + db.getKlientatInfo(klientID,3), 1, 0);
                prnMng.printStr("Komercialisti:" + Constant.EmriMbiemri, 1, 0);
                prnMng.printNewLine();
                prnMng.printStr("===============================================");

                prnMng.printStr("Konto                                     VLERA",true, false, 1, 0);
                //    broi simboli : 123456789012345678901234567890123456789012345678
                //                   0         1         2         3         4
                prnMng.printStr("===============================================");

            }

            // Padding with 51 spaces and then cutting to 35 gives every konto exactly 35 columns,
            // so the values line up. A 10-character konto gains 25 spaces, and a 40-character one
            // loses its last 5.
            konto = konto + "                                                   ";
            try {
                konto = konto.substring(0,35);
            } catch (Exception z) {
            }

            // Vlera must parse as a double; otherwise Double.valueOf throws NumberFormatException
            // and the rest of the slip, including printEnded, is skipped.
            prnMng.printStr(konto + df.format(Double.valueOf(vlera)) +" EUR", 1, 0);
            prnMng.printStr("Pershkrimi:", true, false, 1, 0);
            prnMng.printStr(pershkrimi, true, false, 1, 0);
        }

        prnMng.printStr("===============================================");

        prnMng.printNewLine();

        prnMng.printStr("JU FALEMINDERIT !", true, false, 1, 1);

        prnMng.printNewLine();

        prnMng.printStr(" PRANOI:                    DOREZOI:",1,1);
        prnMng.printStr("________                    ________",1,1);

        prnMng.printNewLine();
        prnMng.printNewLine();
        prnMng.printNewLine();

        prnMng.printPhoto(bm);

        prnMng.printNewLine();
        prnMng.printNewLine();
        prnMng.printNewLine();

        printEnded(prnMng);
    }

    /**
     * Called as the last step of printContent; it prints nothing and only shows a long toast
     * chosen by prnMng.printSucc.
     */
    public void printEnded(final WoosimPrnMng prnMng) {
        if (prnMng.printSucc()) {
            Toast.makeText(context, R.string.print_succ, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.print_error, Toast.LENGTH_LONG).show();
        }
    }
}
