package com.example.kontxmobile.Interface;

public interface KlientatItemClickListener {

    /**
     * Passes a client's ID, name and fiscal number, all as plain strings.
     */
    void onKlientatItemClick(String klientID,String klientEmri,String klientNrFiskal);
}
