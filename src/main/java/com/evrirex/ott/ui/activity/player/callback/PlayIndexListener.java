package com.evrirex.ott.ui.activity.player.callback;

import org.json.JSONObject;

/**
 * Reports a changed play index, and JSON data that belongs to an index.
 */
public interface PlayIndexListener {
    void onIndexChanged(int index);
    void onIndexData(JSONObject jsonObject, int index);
}
