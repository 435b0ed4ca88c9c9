/*
 * Signals only success or failure of a request that carries no result data.
 */
package com.torbera.m.data.requests.callback;

public interface Callback_Void<Void> {
    void OnSucceeded();
    void OnFailed();
}
