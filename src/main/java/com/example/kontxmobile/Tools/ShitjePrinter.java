/*
 * Prints a sales document for one document ID. printContent builds a CODE_128 barcode of the ID,
 * takes the firm header from the last row of db.getFirmaLista, then walks
 * db.DokumentDetaletLista(DokID). The first row's Lloji and StatusiX choose the title and header
 * block. Every row prints two item lines and adds to four running totals: akciza, value after
 * discounts, value before discounts and value without TVSH. After the loop come the totals, bank
 * lines when the last row's Lloji is "201", the signatures and the barcode, and printEnded shows a
 * toast with the outcome.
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

public class ShitjePrinter implements IPrintToPrinter {
    private Context context;
    String DokID ="";
    DecimalFormat f ;
    Bitmap bm ;

    public ShitjePrinter(final Context context,final String _DokID) {
        this.context = context;
        DokID = _DokID;
        f = new DecimalFormat("#0.00");
    }

    public void printContent(final WoosimPrnMng prnMng) {

        final Database db = new Database(context);

        BarCodeEncoder barCodeEncoder = new BarCodeEncoder();
        bm = null;
        try {
            // On WriterException bm stays null, and that null is what is later passed to
            // printPhoto.
            bm = barCodeEncoder.encodeAsBitmap(DokID, BarcodeFormat.CODE_128, 400, 48);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        ArrayList<HashMap<String, String>> x_list = db.getFirmaLista();

        double AKCIZATOT = 0.0;
        double vleraTotal = 0.0;
        double vleraTotalPaTvsh = 0.0;
        double vleraTotalPaZbritje = 0.0;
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
        String Lloji = "";

        File imgLogo = new File(Environment.getExternalStorageDirectory() + "/Logo/Logo.png");

        // Later rows overwrite earlier ones, so the last firm row wins; an empty list leaves every
        // firm field empty.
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

        DecimalFormat df = new DecimalFormat("#.00");
        ArrayList<HashMap<String, String>> x_list1 = db.DokumentDetaletLista(DokID);
        // Lloji is declared outside the loop, so once the loop ends it holds the last row's value,
        // and that value decides whether the bank lines are printed.
        for (int i = 0; i < x_list1.size(); i++) {
            String id = x_list1.get(i).get("ID");
            String dokID = x_list1.get(i).get("DokID");
            Lloji = x_list1.get(i).get("Lloji");
            String data = x_list1.get(i).get("Data");
            String klientID = x_list1.get(i).get("KlientID");
            String klientEmri = x_list1.get(i).get("KlientEmri");
            String shfrytezuesi = x_list1.get(i).get("Shfrytezuesi");
            String artikullBarcode = x_list1.get(i).get("ArtikullBarcode");
            String artikullEmri = x_list1.get(i).get("ArtikullEmri");
            String artikullCmimi = x_list1.get(i).get("CmimiSh");
            String artikullTatimi = x_list1.get(i).get("Tatimi");
            String artikullSasia = x_list1.get(i).get("Sasia");
            String artikullZbritje = x_list1.get(i).get("Zbritje");
            String artikullZbritje2 = x_list1.get(i).get("Zbritje2");
            String StatusiX = x_list1.get(i).get("StatusiX");

            // Only the first row prints the header. An empty list skips the header entirely and
            // prints all totals as 0.00 with no bank lines.
            if (i == 0) {

                if (imgLogo.exists()) {
                    final Bitmap logo = BitmapFactory.decodeFile(imgLogo.getAbsolutePath());
                    prnMng.printNewLine();
                    prnMng.printPhoto(logo);
                    prnMng.printNewLine();
                }

                // Lloji "201" with StatusiX "0" prints FATURE TATIMORE with the firm block, and
                // any other Lloji with "0" prints FLET POROSIA with the same block. Any other
                // StatusiX prints only OFERTE, with no firm details. equals is called on the row
                // values, so a null Lloji or StatusiX throws NullPointerException.
                if (Lloji.equals("201")) {
                    if (StatusiX.equals("0")) {
                        prnMng.printStr("- FATURE TATIMORE -",2,1);
                        prnMng.printNewLine();
                        // Names shorter than 22 characters make substring throw, so they are
                        // printed with 2 rather than 1 as the second argument.
                        try {
                            String y = FEmri.substring(0,22);
                            prnMng.printStr(FEmri,1,1);
                        } catch (Exception z) {
                            prnMng.printStr(FEmri,2,1);
                        }
                        prnMng.printStr("Nr.UNIK:" + FNrFiskal + "  -  Nr.Tatimit:"+ FNrTatimit,1,1);
                        prnMng.printStr("Adresa:" + FAdresa,1,1);
                    } else {
                        prnMng.printStr("- OFERTE -",2,1);
                    }
                } else {
                    if (StatusiX.equals("0")) {
                        prnMng.printStr("- FLET POROSIA -",2,1);
                        prnMng.printNewLine();
                        try {
                            String y = FEmri.substring(0,22);
                            prnMng.printStr(FEmri,1,1);
                        } catch (Exception z) {
                            prnMng.printStr(FEmri,2,1);
                        }
                        prnMng.printStr("Nr.UNIK:" + FNrFiskal + "  -  Nr.Tatimit:"+ FNrTatimit,1,1);
                        prnMng.printStr("Adresa:" + FAdresa,1,1);
                    } else {
                        prnMng.printStr("- OFERTE -",2,1);
                    }
                }

                prnMng.printNewLine();

                // Reorders a YYYY/MM/DD hh:mm value to DD.MM.YYYY and drops the time; fewer than
                // three slash parts throws.
                String d = data.split("/")[2].split(" ")[0];
                String m = data.split("/")[1];
                String y = data.split("/")[0];
                data = d + "." + m + "." + y;

                prnMng.printStr("Fatura Nr.: " + DokID, true, false, 1, 0);
                prnMng.printStr("Data: " + data, true, false, 1, 0);
                prnMng.printStr("Klienti:" + klientEmri,true, false, 1, 0);
                // Each client detail is a separate getKlientatInfo lookup, by index 0, 2 or 3.
                prnMng.printStr("Nr.UNIK:" + db.getKlientatInfo(klientID,0) + "  -  Nr.Tatimit:"+ db.getKlientatInfo(klientID,2), 1, 0);
                prnMng.printStr("Lokacioni:" + db.getKlientatInfo(klientID,3), 1, 0);
                // The Komercialisti line uses the row's Shfrytezuesi value, whereas InkasimPrinter
                // uses Constant.EmriMbiemri.
                prnMng.printStr("Komercialisti:" + shfrytezuesi, 1, 0);
                prnMng.printNewLine();
                prnMng.printStr("===============================================");

                prnMng.printStr("Kodi             Emri          Tarifa(%)   Akc.",true, false, 1, 0);
                prnMng.printStr("Sasia   CmimiMeTvsh  VleraMeTvsh Zbr(%) Zbr2(%)",true, false, 1, 0);
                //    broi simboli : 123456789012345678901234567890123456789012345678
                //                   0         1         2         3         4
                prnMng.printStr("===============================================");

            }

            // A row whose akciza or quantity does not parse adds no akciza. A matching firm name
            // zeroes the running akciza on every row.
            try {
                    if (Constant.FirmaEmri.toUpperCase().contains("EXAMPLE STORE")) {
                        AKCIZATOT = 0.0;
                    } else {
                        AKCIZATOT = (Double.valueOf(db.getAkciza(artikullBarcode)) * Double.valueOf(artikullSasia)) + AKCIZATOT;
                    }
            } catch (Exception e) {
                // the akciza of the rows before stays
            }

            // Line value after both discounts, applied one after the other. Price 10, quantity 3,
            // Zbritje 10 and Zbritje2 5 give 30 × 0.9 × 0.95 = 25.65. Any of these fields that
            // fails to parse throws out of printContent.
            double d = (Double.parseDouble(artikullCmimi) * Double.parseDouble(artikullSasia)) * (1-(Double.parseDouble(artikullZbritje)/100)) * (1-(Double.parseDouble(artikullZbritje2)/100));

            vleraTotal = vleraTotal + d;

            // Undiscounted line value, 30 in the example above, so the Zbritje total printed at
            // the end is 30 − 25.65 = 4.35.
            vleraTotalPaZbritje = vleraTotalPaZbritje + (Double.parseDouble(artikullCmimi) * Double.parseDouble(artikullSasia));

            // Removes TVSH from the gross price before applying quantity and discounts. With
            // Tatimi 18 the example line gives 10 / 1.18 × 3 × 0.9 × 0.95 ≈ 21.74, so the TVSH
            // total is 25.65 − 21.74 = 3.91.
            vleraTotalPaTvsh = vleraTotalPaTvsh + ((Double.parseDouble(artikullCmimi) / (1 + (Double.parseDouble(artikullTatimi) / 100)) * Double.parseDouble(artikullSasia)) * (1-(Double.parseDouble(artikullZbritje)/100)) * (1-(Double.parseDouble(artikullZbritje2)/100)));

            // Repeats the formula of d; this is the figure printed in the VleraMeTvsh column.
            double TOTALI = ((Double.parseDouble(artikullCmimi) * Double.parseDouble(artikullSasia)) * (1-(Double.parseDouble(artikullZbritje)/100)) * (1-(Double.parseDouble(artikullZbritje2)/100)));

            // Padding with 26 spaces and then cutting to 22 fixes the name at 22 columns,
            // truncating longer names.
            artikullEmri = artikullEmri + "                          ";
            try {
                artikullEmri = artikullEmri.substring(0,22);
            } catch (Exception z) {
            }

            // For the matching firm name the Akc. column shows 0.00, in line with the zeroed total
            // above; otherwise getAkciza is queried a second time for the same barcode.
            if (Constant.FirmaEmri.toUpperCase().contains("EXAMPLE STORE")) {
                prnMng.printStr(artikullBarcode + " - " + artikullEmri + " " + artikullTatimi + "   0.00", 1, 0);
            } else {
                prnMng.printStr(artikullBarcode + " - " + artikullEmri + " " + artikullTatimi + "   " + db.getAkciza(artikullBarcode), 1, 0);
            }

            // Quantity and both discounts are printed as stored strings, while price and line
            // total go through df, so 0.5 would print as ".50".
            prnMng.printStr("   " + artikullSasia + "       " + df.format(Double.valueOf(artikullCmimi)) + "         " + df.format(TOTALI) + "      " + artikullZbritje + "     " + artikullZbritje2, 1, 0);
            prnMng.printStr("-----------------------------------------------");

        }

        // Totals use f ("#0.00"), which keeps the leading zero: 0.5 prints as 0.50. TVSH and
        // Zbritje are not summed directly but derived as differences of the running totals.
        prnMng.printStr("Akciza: " + f.format(AKCIZATOT),true,false,1,2);
        prnMng.printStr("Vlera Pa Tvsh: " + f.format(vleraTotalPaTvsh ) + " EUR",true,false,1,2);
        prnMng.printStr("TVSH: " + f.format(vleraTotal - vleraTotalPaTvsh) + " EUR",true,false,1,2);
        prnMng.printStr("===============================================");
        prnMng.printStr("Vlera Para Zbritjes:" + f.format(vleraTotalPaZbritje) + " EUR",true,false,1,2);
        prnMng.printStr("Zbritje:" + f.format(vleraTotalPaZbritje - vleraTotal) + " EUR",true,false,1,2);
        prnMng.printStr("Vlera Total: " + f.format(vleraTotal) + " EUR", 2,2);

        prnMng.printNewLine();

        prnMng.printStr("JU FALEMINDERIT !", true, false, 1, 1);

        // Decided by the last row's Lloji, which may differ from the first row's Lloji that chose
        // the title.
        if (Lloji.equals("201")) {
            prnMng.printNewLine();

            prnMng.printStr(FBanka + " " + FXhirollogaria, true, false, 1, 1);
            prnMng.printStr(FBanka2 + " " + FXhirollogaria2, true, false, 1, 1);
        }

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
     * Invoked at the end of printContent; it only shows a long toast picked by prnMng.printSucc.
     */
    public void printEnded(final WoosimPrnMng prnMng) {
        if (prnMng.printSucc()) {
            Toast.makeText(context, R.string.print_succ, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.print_error, Toast.LENGTH_LONG).show();
        }
    }
}
