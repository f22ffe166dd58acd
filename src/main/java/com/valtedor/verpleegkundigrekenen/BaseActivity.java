package com.valtedor.verpleegkundigrekenen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the layout the subclass names and the action bar's Up button, which the subclass handles
 * as android.R.id.home.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected abstract int getLayoutResource();
}
