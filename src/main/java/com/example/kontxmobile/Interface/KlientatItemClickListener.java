package com.example.kontxmobile.Interface;

public interface KlientatItemClickListener {

    /**
     * Passes a client's ID, name and address, all as plain strings.
     */
    void onKlientatItemClick(String klientID,String klientEmri,String klientAdresa);
}
