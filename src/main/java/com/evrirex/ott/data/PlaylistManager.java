/*
 * Holds the current playback state as one shared instance: episodes, example questions and
 * per-quality video URLs, each kept as maps built from JSON. The parse methods clear and refill
 * these shared collections from server JSON and reset every entry's playing flag to 0. The find
 * and index methods then locate entries by their integer id, and the mark methods set playing to 1
 * on matching entries and 0 on the rest. getVideoUrl reads the map that parseVideoUrls fills,
 * choosing the key through the qualities array.
 */
package com.evrirex.ott.data;

import com.ralveria.xesdatamanager.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistManager {
    private static PlaylistManager instance;

    /**
     * Lazily creates one shared instance under the class lock, so all callers see the same lists
     * below.
     */
    public static PlaylistManager getInstance() {
        synchronized (PlaylistManager.class) {
            if (instance == null) {
                instance = new PlaylistManager();
            }
        }
        return instance;
    }

    /**
     * These are wrapped by Collections.synchronizedList and synchronizedMap, so each single call
     * is atomic. The parse methods return these same objects, so a caller holding one sees later
     * refills and clears.
     */
    public List<Map<String, Object>> episodeList = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public List<Map<String, Object>> questionList = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public Map<String, Object> videoUrls = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * A position in this array is the index getVideoUrl takes: 0 selects LD and 1 selects SD.
     */
    public String[] qualities = {"LD", "SD"};

    /**
     * Any failure, including an index outside 0..1 or a non-String value, is caught and yields "",
     * as does a missing or empty URL. Callers therefore only need to test for the empty string.
     */
    public String getVideoUrl(int index) {
        try {
            String quality = qualities[index];
            String url = (String) videoUrls.get(quality);
            if (url != null && url.length() > 0) {
                return url;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        return "";
    }

    /**
     * Scans linearly by the "id" entry, skips null entries, and returns the first match. The cast
     * unboxes through Integer, so an entry without an id throws NullPointerException and a
     * non-Integer id throws ClassCastException; neither is caught here.
     */
    public Map<String, Object> findEpisodeById(int id) {
        Map<String, Object> ep;
        for (int i = 0, ii = episodeList.size(); i < ii; i++) {
            ep = episodeList.get(i);
            if (ep != null) {
                int epId = (int) ep.get("id");
                if (epId == id) {
                    return ep;
                }
            }
        }

        return null;
    }

    /**
     * Question counterpart of findEpisodeById, with the same null-skipping and id-cast rules.
     */
    public Map<String, Object> findQuestionById(int id) {
        Map<String, Object> q;
        for (int i = 0, ii = questionList.size(); i < ii; i++) {
            q = questionList.get(i);
            if (q != null) {
                int epId = (int) q.get("id");
                if (epId == id) {
                    return q;
                }
            }
        }

        return null;
    }

    /**
     * -1 is returned unchanged as a no-selection marker. A miss returns 0, the same as a match at
     * the first position, so callers cannot tell the two apart.
     */
    public int indexOfQuestion(int id) {
        if (id == -1) return -1;

        Map<String, Object> q;
        for (int i = 0, ii = questionList.size(); i < ii; i++) {
            q = questionList.get(i);
            if (q != null) {
                int epId = (int) q.get("id");
                if (epId == id) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Same search as indexOfQuestion without the -1 shortcut: an id of -1 is searched like any
     * other, and a miss also yields 0.
     */
    public int indexOfEpisode(int id) {
        Map<String, Object> ep;
        for (int i = 0, ii = episodeList.size(); i < ii; i++) {
            ep = episodeList.get(i);
            if (ep != null) {
                int epId = (int) ep.get("id");
                if (epId == id) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Every entry is rewritten, so afterwards only entries with this id have playing 1, and an
     * unknown id leaves all of them at 0. Unlike the find methods, a null entry here throws.
     */
    public void markQuestionPlaying(int id) {
        if (questionList != null) {
            for (int i = 0; i < questionList.size(); i++) {
                if ((int) questionList.get(i).get("id") == id) {
                    questionList.get(i).put("playing", 1);
                } else {
                    questionList.get(i).put("playing", 0);
                }
            }
        }
    }

    /**
     * Episode counterpart of markQuestionPlaying, with the same rule that only the matching id is
     * playing.
     */
    public void markEpisodePlaying(int id) {
        if (episodeList != null) {
            for (int i = 0; i < episodeList.size(); i++) {
                if ((int) episodeList.get(i).get("id") == id) {
                    episodeList.get(i).put("playing", 1);
                } else {
                    episodeList.get(i).put("playing", 0);
                }
            }
        }
    }

    public List<Map<String, Object>> parseEpisodes(JSONObject obj) {
        // Clearing first means a null obj, a missing episodes array or a JSONException leaves only
        // what was added before the failure. An array element that is not an object throws
        // ClassCastException, which is not caught.
        episodeList.clear();
        if (obj != null) {
            try {
                JSONArray currentJSON = JSONUtils.getJSONArray(obj, "episodes", null);
                if (currentJSON != null) {
                    JSONObject currentObj;
                    for (int i = 0; i < currentJSON.length(); i++) {
                        currentObj = (JSONObject) currentJSON.get(i);
                        episodeList.add(JSONUtils.parseKeyAndValueToMapObject(currentObj));
                    }
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        // Runs even when parsing failed, so every entry that made it in starts with playing 0
        // before any mark call.
        for (int i = 0; i < episodeList.size(); i++) {
            episodeList.get(i).put("playing", 0);
        }

        // Returns the shared list itself, not a copy.
        return episodeList;
    }

    public List<Map<String, Object>> parseQuestions(JSONObject obj, String title, int seriesId) {
        questionList.clear();
        if (obj != null) {
            try {
                // Questions come from the singular "episode" key, not the "episodes" key that
                // parseEpisodes reads.
                JSONArray currentJSON = JSONUtils.getJSONArray(obj, "episode", null);
                if (currentJSON != null) {
                    JSONObject currentObj;
                    for (int i = 0; i < currentJSON.length(); i++) {
                        currentObj = (JSONObject) currentJSON.get(i);
                        // question ids are derived from the series id
                        int qid = seriesId + 1000 + i;
                        // With seriesId 5 the three array items get ids 1005, 1006 and 1007,
                        // overwriting any id already there. The id and title are written into the
                        // caller's JSONObject before it is converted.
                        currentObj.put("id", qid);
                        // A title "Lesson" gives "Lesson（例题1）" for the first item, numbering from
                        // 1.
                        currentObj.put("title", title + "（例题" + (i + 1) + "）");
                        questionList.add(JSONUtils.parseKeyAndValueToMapObject(currentObj));
                    }
                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        for (int i = 0; i < questionList.size(); i++) {
            questionList.get(i).put("playing", 0);
        }

        return questionList;
    }

    public Map<String, Object> parseVideoUrls(JSONObject obj) {
        // Top-level keys are copied as they are, so LD and SD must sit at the top level for
        // getVideoUrl to find them. A null obj, or a null map from JSONUtils, leaves the map
        // empty.
        videoUrls.clear();
        if (obj != null) {
            Map<String, Object> vu = JSONUtils.parseKeyAndValueToMapObject(obj);
            if (vu != null) videoUrls.putAll(vu);
        }

        return videoUrls;
    }

    /**
     * Sample payload in the shape parseVideoUrls expects; only its LD and SD keys are reachable
     * through qualities.
     */
    private String sampleUrlsJson = "{\"LD\":\"http:\\/\\/cm15-c110-2.play.bokecc.com\\/flvs\\/ca\\/QxEZL\\/uvF2yfbW3T-10.mp4?t=1554309881&key=0F9B99069FAADB595AB6050B94FBEF5D&tpl=10\"," +
            "\n\"SD\":\"http:\\/\\/cm15-c110-2.play.bokecc.com\\/flvs\\/ca\\/QxEZL\\/uvF2yfbW3T-20.mp4?t=1554309881&key=8CE6A1C0A7BDBCC41B9E665D2678B73E&tpl=10\"," +
            "\"qr\":\"https:\\/\\/h5.download.example\\/down\"," +
            "\"xes\":\"djxrd19dv6\"}";
    /**
     * Sample series in the shape parseEpisodes reads, with integer ids under an episodes array.
     */
    private String sampleSeriesJson = "{\n" +
            "            \"type\":2," +
            "            \"title\":\"视频1\"," +
            "            \"tags\":\"live\"," +
            "            \"description\":\"学习学习\"," +
            "            \"valid\":0," +
            "            \"playerNum\":100," +
            "            \"favorite\":0," +
            "            \"totalEpisode\":3," +
            "            \"episodes\":[{" +
            "                \"id\":1," +
            "                \"title\":\"子集视频1\"," +
            "                \"num\":1," +
            "                \"image\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image2\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image3\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image4\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"totalTrailer\":4" +
            "            },{" +
            "                \"id\":2," +
            "                \"title\":\"子集视频2\"," +
            "                \"num\":1," +
            "                \"image\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image2\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image3\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image4\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"totalTrailer\":4" +
            "            },{" +
            "                \"id\":3," +
            "                \"title\":\"子集视频3\"," +
            "                \"num\":1," +
            "                \"image\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image2\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image3\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"image4\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=3013600352,2077937082&fm=26&gp=0.jpg\"," +
            "                \"totalTrailer\":4" +
            "            },]\n" +
            "        }";
    /**
     * Sample paged list whose items carry integer ids like episodes, held under a list key.
     */
    private String sampleListJson = "{\n" +
            "            \"total\":3, " +
            "            \"totalPage\":1," +
            "            \"list\":[{" +
            "                \"id\":11," +
            "                \"title\":\"片花1\"," +
            "                \"num\":1," +
            "                \"image\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image2\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image3\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image4\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"totalTrailer\":0" +
            "            },{" +
            "                \"id\":12," +
            "                \"title\":\"片花2\"," +
            "                \"num\":1," +
            "                \"image\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image2\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image3\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image4\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"totalTrailer\":0" +
            "            },{" +
            "                \"id\":13," +
            "                \"title\":\"片花3\"," +
            "                \"num\":1," +
            "                \"image\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image2\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image3\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image4\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"totalTrailer\":0" +
            "            },{" +
            "                \"id\":14," +
            "                \"title\":\"片花4\"," +
            "                \"num\":1," +
            "                \"image\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image2\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image3\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"image4\":\"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4116929131,507038119&fm=26&gp=0.jpg\"," +
            "                \"totalTrailer\":0" +
            "            }]\n" +
            "        }";

}
