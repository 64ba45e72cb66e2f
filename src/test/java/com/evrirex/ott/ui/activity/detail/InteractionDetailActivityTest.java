package com.evrirex.ott.ui.activity.detail;

import static com.evrirex.ott.ui.activity.detail.CartoonDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.ralveria.xesdatamanager.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** A course's page against the backend stand-in, opened by a guest as the course selection opens it. */
@RunWith(RobolectricTestRunner.class)
public class InteractionDetailActivityTest {
    private BackendServer server;
    private InteractionDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, server.baseUrl());
        DataManager.getInstance().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionDetailActivity.class).putExtra("id", 301);
        activity = Robolectric.buildActivity(InteractionDetailActivity.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.detail_tv_interaction_class_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "一年级数学直播课".equals(name.getText().toString());
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void aGuestSeesEveryLessonInTheOutline() {
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.detail_rv_interaction_outline_list)).getAdapter().getItemCount());
        assertEquals("未订购", ((TextView) activity.findViewById(R.id.detail_tv_interaction_order_status)).getText().toString());
    }

    @Test
    public void theScanIconOpensTheQrDialog() {
        activity.findViewById(R.id.detail_iv_interaction_detail_buy).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("redeemCode"));
    }
}
