/*
 * Holds nine String values for one record, set by the constructor and read through getters, with
 * no setters. Zbritje and Saldo are Strings too, so comparing or summing them needs parsing first.
 */
package com.example.kontxmobile.model;

public class KlientatModel {
    private String KlientID;
    private String KlientEmri;
    private String NrBiznesit;
    private String NrFiskal;
    private String NrTatimit;
    private String Adresa;
    private String Tel;
    private String Zbritje;
    private String Saldo;


    // Constructor
    public KlientatModel(String KlientID, String KlientEmri, String NrBiznesit, String NrFiskal, String NrTatimit, String Adresa, String Tel, String Zbritje, String Saldo) {
        // The constructor copies its arguments without validation, and with nine positional
        // Strings a swap such as NrFiskal with NrTatimit is not caught by the compiler.
        this.KlientID = KlientID;
        this.KlientEmri = KlientEmri;
        this.NrBiznesit = NrBiznesit;
        this.NrFiskal = NrFiskal;
        this.NrTatimit = NrTatimit;
        this.Adresa = Adresa;
        this.Tel = Tel;
        this.Zbritje = Zbritje;
        this.Saldo = Saldo;
    }

    // Getters
    public String getKlientID() {
        return KlientID;
    }

    public String getKlientEmri() {
        return KlientEmri;
    }

    public String getNrBiznesit() {
        return NrBiznesit;
    }

    public String getNrFiskal() {
        return NrFiskal;
    }

    public String getNrTatimit() {
        return NrTatimit;
    }

    public String getAdresa() {
        return Adresa;
    }

    public String getTel() {
        return Tel;
    }

    public String getZbritje() {
        return Zbritje;
    }

    public String getSaldo() {
        return Saldo;
    }

}
