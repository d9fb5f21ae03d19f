/*
 * Base for activities that get Dagger injection before super.onCreate, so injected fields are set
 * before any subclass onCreate code runs.
 */
package com.priterix.watercolor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dagger.android.AndroidInjection;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }
}
