/*
 * Holds seven String values that the constructor fills and getters expose, with no setters.
 * Nothing is validated, so nulls or empty strings pass through unchanged.
 */
package com.example.kontxmobile.model;

public class CheckInModel {
    private String ID;
    private String KlientID;
    private String KlientEmri;
    private String Data;
    private String Kordinata;
    private String Shfrytezuesi;
    private String Status;


    // Constructor
    public CheckInModel(String ID, String KlientID, String KlientEmri, String Data, String Kordinata, String Shfrytezuesi, String Status) {
        // Arguments are stored by position, and all seven are Strings, so an argument in the wrong
        // slot compiles and is stored without any check.
        this.ID = ID;
        this.KlientID = KlientID;
        this.KlientEmri = KlientEmri;
        this.Data = Data;
        this.Kordinata = Kordinata;
        this.Shfrytezuesi = Shfrytezuesi;
        this.Status = Status;
    }

    // Getters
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

    public String getKordinata() {
        return Kordinata;
    }

    public String getShfrytezuesi() {
        return Shfrytezuesi;
    }

    public String getStatus() {
        return Status;
    }

}
