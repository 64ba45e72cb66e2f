/*
 * Holds a course's quiz questions and per-question answer records, keyed by a contiguous index
 * from 0. initCourseQuestion must run first: it fills the question map and a matching map of
 * default unanswered records, with choice questions (type 1) at the low indexes. mergeAnswers then
 * copies those defaults into the answer map and overwrites entries with server records matched by
 * questionId, after which the statistics methods scan indexes 0 to size-1. In a record, ok 1 means
 * correct and ok 2 unanswered. parseUserInfo fills a separate map of user and profile data.
 */
package com.evrirex.ott.data;

import com.google.android.exoplayer2.util.Log;
import com.ralveria.xesdatamanager.utils.JSONUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionManager {

    //保存所有问题，key为问题索引，从0开始，选择题在前
    private Map<Integer, Map<String, Object>> allQuestions = Collections
            .synchronizedMap(new HashMap<Integer, Map<String, Object>>());

    //每题的初始答案记录（ok为2表示未答），key与allQuestions相同
    private Map<Integer, Map<String, Object>> displayQuestions = Collections
            .synchronizedMap(new HashMap<Integer, Map<String, Object>>());

    //保存所有答案记录，所有问题的答案都初始化为2，包括初始化调用服务器的时候
    private Map<Integer, Map<String, Object>> answerRecords = Collections
            .synchronizedMap(new HashMap<Integer, Map<String, Object>>());

    //用户信息
    private Map<String, Map<String, Object>> userInfo = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());

    public Map<String, Map<String, Object>> getUserInfo() {
        return userInfo;
    }

    /**
     * Stores or replaces the record at key; a null map is ignored, but true is returned either
     * way.
     */
    public boolean putAnswer(Integer key, Map<String, Object> map) {
        if (map != null) {
            answerRecords.put(key, map);
        }
        return true;
    }

    /**
     * Returns the record's ok value, or 2 (unanswered) when there is no record at key; ok must be
     * an Integer for the cast.
     */
    public int getAnswerState(int key) {
        Map<String, Object> answer = answerRecords.get(key);
        if (answer != null) {
            return (int) answer.get("ok");
        } else {
            return 2;
        }
    }

    /**
     * 正确率
     */
    public int getCorrectRate() {
        // Only choice (type 1) records count: ok 1 is correct and anything other than 2 is
        // answered. The result is a truncated percentage, e.g. 2 correct of 3 answered gives 200/3
        // = 66; with nothing answered it returns 0.
        int size = answerRecords.size();
        int trueNum = 0, answerNum = 0;
        // Walking keys 0 to size-1 relies on the contiguous indexes that initCourseQuestion and
        // mergeAnswers produce.
        for (int i = 0; i < size; i++) {
            Map<String, Object> record = answerRecords.get(i);
            if (record != null) {
                if ((int) record.get("type") == 1) {
                    int result = (int) record.get("ok");
                    if (result == 1) {
                        trueNum++;
                    }
                    if (result != 2) {
                        answerNum++;
                    }
                }
            }
        }
        if (answerNum != 0) {
            return size > 0 ? trueNum * 100 / answerNum : 100;
        }
        return 0;
    }

    /**
     * Counts type 1 records whether answered or not.
     */
    public int countChoiceQuestions() {
        int size = answerRecords.size();
        int num = 0;
        for (int i = 0; i < size; i++) {
            Map<String, Object> record = answerRecords.get(i);
            if (record != null) {
                if ((int) record.get("type") == 1) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Sums fourLeafClover over type 1 or 3 records marked correct; default records are unanswered
     * with 0, so they add nothing.
     */
    public int sumFourLeafClover() {
        int size = answerRecords.size(), result = 0;
        for (int i = 0; i < size; i++) {
            Map<String, Object> record = answerRecords.get(i);
            if (record != null) {
                if (((int) record.get("type") == 1
                        || (int) record.get("type") == 3)
                        && (int) record.get("ok") == 1) {
                    result += (int) record.get("fourLeafClover");
                }
            }
        }
        return result;
    }

    /**
     * 查询最后一个某类型记录
     *
     * @param type 问题类型
     */
    public Map<String, Object> findLastByType(int type) {
        // Scans from the highest index down and returns the first match, or null. Because
        // initCourseQuestion stores non-choice questions in reverse, for those types this is the
        // one listed earliest in the course data.
        Map<String, Object> result = null;
        int size = answerRecords.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                Map<String, Object> record = answerRecords.get(i);
                if (record != null) {
                    if ((int) record.get("type") == type) {
                        result = record;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public Map<String, Object> getAnswer(Integer questionIndex) {
        // Indexes above the record count return null at once; any other index returns the stored
        // record, which is null when absent.
        if (questionIndex > answerRecords.size()) {
            return null;
        }
        Map<String, Object> result = answerRecords.get(questionIndex);
        return result;
    }

    public Map<String, Object> getQuestion(Integer questionIndex) {
        if (questionIndex > allQuestions.size()) {
            return null;
        }
        Map<String, Object> result = allQuestions.get(questionIndex);
        return result;
    }

    public int getQuestionCount() {
        return allQuestions.size();
    }

    private String defaultQuestionJson = "{\"total\":0, " +
            "\"list\":[" +
                "{\"questionId\":0,\"type\":1,\"image\":\"1.png\",\"optionsNum\":2,\"okNum\":1,\"okNo\":\"1\",\"sSec\":10,\"eSec\":10,\"gift\":1}," +
                "{\"questionId\":1,\"type\":1,\"image\":\"2.png\",\"optionsNum\":3,\"okNum\":1,\"okNo\":\"3\",\"sSec\":60,\"eSec\":15,\"gift\":1}," +
                "{\"questionId\":2,\"type\":1,\"image\":\"3.png\",\"optionsNum\":3,\"okNum\":1,\"okNo\":\"1\",\"sSec\":120,\"eSec\":12,\"gift\":1}" +
                "] }";

    public void initCourseQuestion(JSONObject jsonObject) {
        // Both maps are cleared first, so a null object or a missing list leaves no questions; a
        // JSONException part way keeps the entries added so far.
        allQuestions.clear();
        displayQuestions.clear();
        Log.i("livedata", "abc add initCourseQuestion jsonObject=" + jsonObject);
        if (jsonObject != null) {
            try {
                JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "list", null);
                if (jsonArray != null) {
                    // Example: types [1,3,1,2] put items 0 and 2 at keys 0 and 1, item 1 at key 3
                    // and item 3 at key 2.
                    int length = jsonArray.length(), choiseIndex = 0,
                            countingIndex = length - 1; //非选择题从末尾开始倒序存放
                    for (int i = 0; i < length; i++) {
                        Map<String, Object> data = JSONUtils.parseKeyAndValueToMapObject((JSONObject) jsonArray.get(i)),
                                answer = new HashMap<String, Object>();
                        answer.put("questionId", data.get("questionId"));
                        answer.put("type", data.get("type"));
                        answer.put("ok", 2); //表示未答,初始化为2
                        // The default record fixes gift at 1 and starts fourLeafClover and time at
                        // 0, whatever the question data says.
                        answer.put("gift", 1);
                        answer.put("fourLeafClover", 0);
                        answer.put("time", 0);
                        answer.put("title", data.get("title"));
                        // type must be an Integer in the parsed map, or the cast fails.
                        if ((int) data.get("type") == 1) {
                            displayQuestions.put(choiseIndex, answer);
                            allQuestions.put(choiseIndex, data);
                            choiseIndex++;
                        } else {
                            displayQuestions.put(countingIndex, answer);
                            allQuestions.put(countingIndex, data);
                            data.put("isshow", 0); //0不显示，1显示
                            countingIndex--;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int indexOfQuestionId(int questionId) {
        // Linear search over display keys 0 to size-1, comparing questionId through its string
        // form so any integral type matches; returns -1 when no question has the id.
        int size = displayQuestions.size();
        int result = -1;
        for (int i = 0; i < size; i++) {
            if (Integer.parseInt(displayQuestions.get(i).get("questionId").toString()) == questionId) {
                result = i;
                break;
            }
        }
        return result;
    }

    public Map<Integer, Map<String, Object>> mergeAnswers(JSONObject jsonObject) {
        //初始化默认记录
        answerRecords.clear();
        // Starts from the defaults built by initCourseQuestion; the same record objects are shared
        // with the display map, not copied.
        answerRecords.putAll(displayQuestions);
        if (jsonObject != null) {
            //用传入的答题记录覆盖默认记录
            try {
                JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "list", null);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, Object> map = JSONUtils.parseKeyAndValueToMapObject((JSONObject) jsonArray.get(i));
                        if (map != null) {
                            // The server record needs an Integer questionId; records with unknown
                            // ids are dropped, and a match replaces the whole default record
                            // instead of merging fields.
                            int index = indexOfQuestionId((int) map.get("questionId"));
                            if (index >= 0) {
                                answerRecords.put(index, map);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answerRecords;
    }

    public Map<String, Map<String, Object>> parseUserInfo(JSONObject jsonObject) {
        // A missing user or profile section leaves any earlier entry under that key unchanged; the
        // returned map is the same one getUserInfo exposes.
        JSONObject userJson = JSONUtils.getJSONObject(jsonObject, "user", null);
        if (userJson != null) {
            userInfo.put("user", JSONUtils.parseKeyAndValueToMapObject(userJson));
        }
        JSONObject profileJson = JSONUtils.getJSONObject(jsonObject, "profile", null);
        if (profileJson != null) {
            userInfo.put("profile", JSONUtils.parseKeyAndValueToMapObject(profileJson));
        }
        return userInfo;
    }
}
