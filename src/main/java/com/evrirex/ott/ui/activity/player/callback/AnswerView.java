package com.evrirex.ott.ui.activity.player.callback;

import com.evrirex.ott.entity.interaction.SocialEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 互动题回调接口
 */
public interface AnswerView {
    /**
     * Removes whatever questions or results the view currently shows.
     */
    void clear();
    void setCurrentIndex(int index);
    void showSocial(int index, SocialEntity social);
    void showResult(int index, String result);
    /**
     * Hands the chosen answer for the question identified by topicHash back to the caller; index
     * is the question's position.
     */
    void submitAnswer(String topicHash, String result, int index);

    /**
     * Keys of the outer map are question indexes; each value holds that question's fields by name.
     */
    void showQuestions(Map<Integer, Map<String, Object>> questions);
    void showJson(JSONObject json);
    void setVisible(boolean visible);
    void setVisibleAt(boolean visible, int index);
    void hide();

    void onSelected(int index);
    void onCorrect(int text);
    void onWrong(int text);
    void onTimeout(int index);

}
