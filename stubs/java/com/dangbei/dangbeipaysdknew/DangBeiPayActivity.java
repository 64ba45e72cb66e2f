package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dangbei.dangbeipaysdknew.http.PayLogUtils;

/**
 * Stand-in for the Dangbei pay SDK's pay screen, a billing stand-in: it answers every order unpaid
 * (RESULT_OK with extra "back" = 0, as the SDK reports a payment left without paying) and closes.
 */
public class DangBeiPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        PayLogUtils.d("order " + request.getStringExtra("order") + " " + request.getStringExtra("PID")
                + " " + request.getStringExtra("Pprice") + " not paid");
        setResult(RESULT_OK, new Intent().putExtra("back", 0));
        finish();
    }
}
