/*
 * Callback that carries one lloji string when a refresh click is handled.
 */
package com.example.kontxmobile.Interface;

public interface RefreshShitjetClickListener {

    void onRefreshClick(String lloji);
}
