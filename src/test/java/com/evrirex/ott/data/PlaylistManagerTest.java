/*
 * Robolectric test of PlaylistManager's lookups. Episodes parsed from JSON are found by id and by
 * index, and only the marked episode plays. Example questions get ids and titles derived from the
 * series. Video URLs are read by quality index, with an empty string where there is none.
 */
package com.evrirex.ott.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {

    @Test
    public void episodesQuestionsAndUrlsAreFoundByIdAndIndex() throws Exception {
        PlaylistManager playlist = new PlaylistManager();
        playlist.parseEpisodes(new JSONObject("{\"episodes\":[{\"id\":5,\"title\":\"a\"},{\"id\":6,\"title\":\"b\"}]}"));
        // Id 6 is the second entry, so its index is 1; id 7 is absent and findEpisodeById gives
        // null.
        assertEquals(1, playlist.indexOfEpisode(6));
        assertEquals("b", playlist.findEpisodeById(6).get("title"));
        assertNull(playlist.findEpisodeById(7));
        playlist.markEpisodePlaying(6);
        // After marking id 6, playing is 1 on that entry and 0 on the other.
        assertEquals(0, playlist.episodeList.get(0).get("playing"));
        assertEquals(1, playlist.episodeList.get(1).get("playing"));

        // example questions take ids from the series id and numbered titles
        playlist.parseQuestions(new JSONObject("{\"episode\":[{\"LD\":\"l1\"},{\"LD\":\"l2\"}]}"), "猫", 40);
        // With series id 40 the second question is expected under id 1041; looking up -1 gives -1
        // for not found.
        assertEquals(1, playlist.indexOfQuestion(1041));
        assertEquals(-1, playlist.indexOfQuestion(-1));
        assertEquals("猫（例题2）", playlist.findQuestionById(1041).get("title"));

        playlist.parseVideoUrls(new JSONObject("{\"LD\":\"http://l\",\"SD\":\"\"}"));
        // Index 0 gives the LD URL and index 1 the empty SD value; index 2 has no entry behind it
        // and still gives an empty string rather than failing.
        assertEquals("http://l", playlist.getVideoUrl(0));
        assertEquals("", playlist.getVideoUrl(1));
        assertEquals("", playlist.getVideoUrl(2));
    }
}
