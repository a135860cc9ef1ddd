/*
 * Holds one item's values as fields set once by the constructor and read through getters; there
 * are no setters. Cmimi is the only double and every other field is a String, so callers parse
 * them as needed.
 */
package com.example.kontxmobile.model;

public class ArtikujtModel {
    private String artikullId;
    private String artikull_barcode;
    private String artikullEmri;
    private String artikullTatimi;
    private String Njesia;
    private String Sasia;
    private double Cmimi;
    private String Zbritje;
    private String Akciza;
    private String AkcizaFiks;
    private String Foto;

    /**
     * The parameter order differs from the field order: Foto comes ninth, before Akciza and
     * AkcizaFiks. Because these are all Strings, passing them in field order still compiles but
     * stores each value in the wrong field.
     */
    public ArtikujtModel(String artikullId, String artikull_barcode,String artikullEmri, String artikullTatimi, String Njesia, String Sasia, double Cmimi, String Zbritje, String Foto, String Akciza, String AkcizaFiks) {
        this.artikullId = artikullId;
        this.artikull_barcode = artikull_barcode;
        this.artikullEmri = artikullEmri;
        this.artikullTatimi = artikullTatimi;
        this.Njesia = Njesia;
        this.Sasia = Sasia;
        this.Cmimi = Cmimi;
        this.Zbritje = Zbritje;
        this.Akciza = Akciza;
        this.AkcizaFiks = AkcizaFiks;
        this.Foto = Foto;
    }


    public String getArtikullId() {
        return artikullId;
    }

    public String getArtikull_barcode() {
        return artikull_barcode;
    }


    public String getArtikullEmri() {
        return artikullEmri;
    }

    public String getArtikullTatimi() {
        return artikullTatimi;
    }

    public String getNjesia() {
        return Njesia;
    }
    public String getSasia() {
        return Sasia;
    }

    public double getCmimi() {
        return Cmimi;
    }

    public String getZbritje() {
        return Zbritje;
    }
    public String getAkciza() {
        return Akciza;
    }
    public String getAkcizaFiks() {
        return AkcizaFiks;
    }

    public String getFoto() {
        return Foto;
    }

}
