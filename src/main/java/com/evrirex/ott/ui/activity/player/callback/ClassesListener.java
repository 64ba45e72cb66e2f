/*
 * Callbacks for a quality change given by list position, and for loaded class, question and video
 * data; the last two come with a title.
 */
package com.evrirex.ott.ui.activity.player.callback;

import java.util.List;
import java.util.Map;

public interface ClassesListener {
    void onQualityChanged(int position);

    void onClassesLoaded(List<Map<String, Object>> items);
    void onQuestionsLoaded(List<Map<String, Object>> items, String title);
    void onVideoLoaded(Map<String, Object> mp, String title);
}
