package com.evrirex.ott.ui.activity.player.callback;

/**
 * Playback lifecycle callbacks for prepared, loading start and end, completion and error; each
 * names the product type and content id it applies to.
 */
public interface PlayerEventListener {

    /**
     * OnPrepared
     */
    void onPrepared(String productType, String contentId);

    /**
     * onStartLoading
     */
    void onStartLoading(String productType, String contentId);

    /**
     * onEndLoading
     */
    void onEndLoading(String productType, String contentId);

    /**
     * OnCompletion
     */
    void OnCompletion(String productType, String contentId);

    /**
     * Error
     */
    void OnError(String productType, String contentId);
}
