package com.evrirex.ott.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuestionManagerTest {

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    @Test
    public void choiceQuestionsComeFirstAndAnswersGiveTheCorrectRate() throws Exception {
        QuestionManager manager = new QuestionManager();
        manager.initCourseQuestion(json("{\"list\":[{\"questionId\":7,\"type\":1},{\"questionId\":8,\"type\":3},"
                + "{\"questionId\":9,\"type\":1},{\"questionId\":10,\"type\":1}]}"));
        assertEquals(4, manager.getQuestionCount());
        assertEquals(9, (int) manager.getQuestion(1).get("questionId"));
        assertEquals(8, (int) manager.getQuestion(3).get("questionId"));

        // the server's records replace the unanswered defaults; one it doesn't know is dropped
        Map<Integer, Map<String, Object>> records = manager.mergeAnswers(json("{\"list\":["
                + "{\"questionId\":7,\"type\":1,\"ok\":1,\"fourLeafClover\":2},"
                + "{\"questionId\":9,\"type\":1,\"ok\":0,\"fourLeafClover\":0},"
                + "{\"questionId\":8,\"type\":3,\"ok\":1,\"fourLeafClover\":5},"
                + "{\"questionId\":99,\"type\":1,\"ok\":1}]}"));
        assertEquals(4, records.size());
        assertEquals(2, manager.getAnswerState(2));
        assertEquals(50, manager.getCorrectRate());
        assertEquals(3, manager.countChoiceQuestions());
        assertEquals(7, manager.sumFourLeafClover());
        assertEquals(10, (int) manager.findLastByType(1).get("questionId"));
        assertNull(manager.getAnswer(5));
    }

    @Test
    public void noAnsweredChoiceQuestionGivesARateOfZero() throws Exception {
        QuestionManager manager = new QuestionManager();
        manager.initCourseQuestion(json("{\"list\":[{\"questionId\":1,\"type\":1}]}"));
        manager.mergeAnswers(null);
        assertEquals(0, manager.getCorrectRate());
        assertEquals(-1, manager.indexOfQuestionId(2));
    }

    @Test
    public void aNewCourseLeavesNoRecordOfTheLastOne() throws Exception {
        QuestionManager manager = new QuestionManager();
        manager.initCourseQuestion(json("{\"list\":[{\"questionId\":1,\"type\":1},{\"questionId\":2,\"type\":1}]}"));
        manager.initCourseQuestion(json("{\"list\":[{\"questionId\":3,\"type\":1}]}"));
        manager.mergeAnswers(json("{\"list\":[{\"questionId\":3,\"type\":1,\"ok\":1}]}"));
        assertEquals(1, manager.countChoiceQuestions());
        assertEquals(100, manager.getCorrectRate());
    }
}
