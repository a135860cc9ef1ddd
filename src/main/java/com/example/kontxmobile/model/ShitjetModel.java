/*
 * Holds nine String values keyed by DokID rather than ID, set once in the constructor and exposed
 * through getters, with no setters. Status and StatusiX are separate fields returned independently
 * of each other.
 */
package com.example.kontxmobile.model;

public class ShitjetModel {
    private String DokID;
    private String KlientID;
    private String KlientEmri;
    private String Data;
    private String Vlera;
    private String Pershkrimi;
    private String Status;
    private String StatusiX;
    private String Dega;


    /**
     * Arguments are stored in parameter order without checks, and since every parameter is a
     * String, passing Status and StatusiX in the wrong order still compiles.
     */
    public ShitjetModel(String DokID, String KlientID, String KlientEmri, String Data, String Vlera, String Pershkrimi, String Status, String StatusiX, String Dega) {
        this.DokID = DokID;
        this.KlientID = KlientID;
        this.KlientEmri = KlientEmri;
        this.Data = Data;
        this.Vlera = Vlera;
        this.Pershkrimi = Pershkrimi;
        this.Status = Status;
        this.StatusiX = StatusiX;
        this.Dega = Dega;
    }

    public String getDokID() {
        return DokID;
    }

    public String getKlientID() {
        return KlientID;
    }
    public String getKlientEmri() {
        return KlientEmri;
    }

    public String getData() {
        return Data;
    }

    public String getVlera() {
        return Vlera;
    }

    public String getPershkrimi() {return Pershkrimi;}

    public String getStatus() {
        return Status;
    }

    public String getStatusiX() {
        return StatusiX;
    }

    public String getDega() {
        return Dega;
    }

}
