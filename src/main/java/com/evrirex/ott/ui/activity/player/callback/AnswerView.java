/*
 * Callbacks that the interactive-question logic uses to update its view: show or hide a question,
 * count down, report answers, correct rate and clovers, and show the user's details.
 */
package com.evrirex.ott.ui.activity.player.callback;

import com.evrirex.ott.entity.interaction.SocialEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 互动题回调接口
 */
public interface AnswerView {
    void hideQuestion();
    void showQuestion(int optionsNum);
    void showSocial(int total, SocialEntity social);
    void updateCountdown(int seconds, String image);
    /**
     * The user's nickname, head image address and clover count.
     */
    void showUserInfo(String nickname, String headImage, int cloverCount);

    /**
     * Questions keyed by an Integer, each given as a map with string keys.
     */
    void onAnswersLoaded(Map<Integer, Map<String, Object>> questions);
    void onQuestionsLoaded(JSONObject json);
    void setKeyPointVisible(boolean visible);
    /**
     * Sets visibility together with a count.
     */
    void setCloverQuestionVisible(boolean visible, int count);
    void onQuestionUnanswered();

    void updateCorrectRate(int rate);
    void onAnswerCorrect(int index);
    void onAnswerWrong(int index);
    void updateCloverCount(int count);

}
