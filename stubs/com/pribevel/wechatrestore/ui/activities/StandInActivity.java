package com.pribevel.wechatrestore.ui.activities;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the conversion and purchase screens: shows its extras; stays unpaid. */
public class StandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(String.valueOf(getIntent().getExtras()));
    }
}
