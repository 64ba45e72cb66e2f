/*
 * Single-method callback that AiqiyiManager fires after a launch command or a positive payment
 * notice.
 */
package com.evrirex.ott.plugin;

public interface AiqiyiCallback {
    void onFinished();
}
