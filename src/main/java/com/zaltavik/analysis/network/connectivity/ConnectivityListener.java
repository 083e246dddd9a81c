package com.zaltavik.analysis.network.connectivity;

/**
 * Listen to changes in connectivity.
 *
 */
public interface ConnectivityListener {

    /**
     * Callback fired on connectivity change.
     *
     * @param isConnected true if we are connected to a network
     * @param isWifi      true if that network is Wi-Fi
     */
    void onConnectivityChanged(boolean isConnected, boolean isWifi);
}
