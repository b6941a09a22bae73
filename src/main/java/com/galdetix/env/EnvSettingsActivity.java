/*
 * Full-screen host for EnvSwitchFragment, with no layout of its own.
 */
package com.galdetix.env;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.env.ui.EnvSwitchFragment;

/**
 * The environment screen opened by EnvSwitcher.openEnvSettings: hosts EnvSwitchFragment.
 */
public class EnvSettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding again would put a second one on top.
        if (savedInstanceState == null) {
            // android.R.id.content is the window's content root, so no layout file is needed.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new EnvSwitchFragment())
                    .commit();
        }
    }
}
