/*
 * Holds ten String values for one row, keeping both its own ID and a PorosiaID, set in the
 * constructor and read through getters, with no setters. Sasia, CmimiShitjes, Zbritje and Zbritje2
 * are Strings, so callers must parse them before any calculation.
 */
package com.example.kontxmobile.model;

public class PorosiaModel {
    private String ID;
    private String PorosiaID;
    private String ArtikullID;
    private String ArtikullBarcode;
    private String ArtikullEmri;
    private String Sasia;
    private String Tatimi;
    private String CmimiShitjes;
    private String Zbritje;
    private String Zbritje2;


    /**
     * The parameters follow field order, so with ten positional Strings, swapping ID with
     * PorosiaID or Zbritje with Zbritje2 compiles and goes unnoticed.
     */
    public PorosiaModel(String ID, String PorosiaID, String ArtikullID, String ArtikullBarcode, String ArtikullEmri, String Sasia, String Tatimi, String CmimiShitjes, String Zbritje, String Zbritje2) {
        this.ID = ID;
        this.PorosiaID = PorosiaID;
        this.ArtikullID = ArtikullID;
        this.ArtikullBarcode = ArtikullBarcode;
        this.ArtikullEmri = ArtikullEmri;
        this.Sasia = Sasia;
        this.Tatimi = Tatimi;
        this.CmimiShitjes = CmimiShitjes;
        this.Zbritje = Zbritje;
        this.Zbritje2 = Zbritje2;

    }

    public String getID() {
        return ID;
    }

    public String getPorosiaID() {
        return PorosiaID;
    }

    public String getArtikullID() {
        return ArtikullID;
    }
    public String getArtikullBarcode() {
        return ArtikullBarcode;
    }

    public String getArtikullEmri() {
        return ArtikullEmri;
    }

    public String getSasia() {
        return Sasia;
    }


    public String getTatimi() {
        return Tatimi;
    }

    public String getCmimiShitjes() {
        return CmimiShitjes;
    }

    public String getZbritje() {
        return Zbritje;
    }
    public String getZbritje2() {
        return Zbritje2;
    }



}
