/*
 * Tells the host each job's outcome; every caller shown passes 0 for success and 1 for failure.
 */
package com.mivonor.Listener;

public interface CZListener {
    void onInit(int code, Object response);

    void onLogin(int code, Object response);

    void onPay(int code);

    void onLogout(int code);

    void onExit(int code);
}
