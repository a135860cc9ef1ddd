/*
 * Callback that receives a document ID and its dokLloji, both as strings.
 */
package com.example.kontxmobile.Interface;

public interface PrintItemClickListener {

    void onPrintItemClick(String dokID,String dokLloji);
}
