/*
 * Holds eight String values, set once in the constructor and read through getters, with no
 * setters. Vlera is kept as a String like the rest, so any arithmetic on it needs parsing by the
 * caller.
 */
package com.example.kontxmobile.model;

public class InkasimModel {
    private String ID;
    private String KlientID;
    private String KlientEmri;
    private String Data;
    private String Vlera;
    private String Pershkrimi;
    private String Konto;
    private String Status;


    /**
     * All eight parameters are Strings taken in field order, so a misplaced argument compiles and
     * lands in the wrong field unnoticed.
     */
    public InkasimModel(String ID, String KlientID, String KlientEmri, String Data, String Vlera, String Pershkrimi, String Konto, String Status) {
        this.ID = ID;
        this.KlientID = KlientID;
        this.KlientEmri = KlientEmri;
        this.Data = Data;
        this.Vlera = Vlera;
        this.Pershkrimi = Pershkrimi;
        this.Konto = Konto;
        this.Status = Status;
    }

    public String getID() {
        return ID;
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

    public String getKonto() {
        return Konto;
    }

    public String getStatus() {
        return Status;
    }

}
