/*
 * Callback that receives one article's fields; cmimi is the only one passed as a double, the rest
 * are strings.
 */
package com.example.kontxmobile.Interface;

public interface ArtikujtItemClickListener {

    void onArtikujtItemClick(String artikullBarcode,String artikullEmri, String artikullSasia, String artikullTatimi, double cmimi,String zbritje,String stoku);
}
