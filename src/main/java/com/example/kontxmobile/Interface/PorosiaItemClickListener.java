/*
 * Callback that receives a single porosiaID string for the clicked item.
 */
package com.example.kontxmobile.Interface;

public interface PorosiaItemClickListener {

    void onPorosiaItemClick(String porosiaID);
}
