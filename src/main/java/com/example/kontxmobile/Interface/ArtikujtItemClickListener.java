package com.example.kontxmobile.Interface;

/**
 * Receives one article's fields as strings; cmimi is the only numeric argument.
 */
public interface ArtikujtItemClickListener {

    void onArtikujtItemClick(String artikullID,String artikullBarcode, String artikullEmri, String artikullTatimi, double cmimi,String njesia,String sasia);
}
