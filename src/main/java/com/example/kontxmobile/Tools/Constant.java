/*
 * Holds app-wide state as public static mutable fields, plus the fixed SHARED_PREF_NAME. Every
 * field stays an empty string or false until some code assigns it. The printers read EmriMbiemri,
 * FirmaEmri and ObjektEmri from here. The package-private constructor stops code outside this
 * package from creating instances.
 */
package com.example.kontxmobile.Tools;

public class Constant {

    public static final String SHARED_PREF_NAME = "com.app.kontx";

    public static String SqlIP = "";
    public static String DBName = "";
    public static String Ambienti = "";
    public static String ShfrytezuesID  = "";
    public static String FirmaEmri  = "";
    public static String EmriMbiemri  = "";
    public static String ObjektID = "";
    public static String ObjektEmri = "";
    public static String DokLloji = "";
    public static String DokID = "";
    public static String KlientID = "";
    public static String KlientEmri = "";
    public static String ClickItemMeny ="";
    public static String ClickItemKategoria ="";
    public static String Search ="";

    public static String ExtraPorosiaID ="";
    public static String ExtraArtikullBarcode ="";
    public static String ExtraArtikullEmri ="";
    public static Boolean PorosiatExtraClick =false;

    public static Boolean MbylljeControl =false;

    Constant() {
    }
}
