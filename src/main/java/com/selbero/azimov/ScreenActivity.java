package com.selbero.azimov;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import navigation.ActionClick;
import navigation.Routes;
import res.ThemeInitializer;
import theme.SecondaryTheme;

/**
 * A screen of its own over the main screen, for screens that close themselves when done (the
 * filters screen finishes its activity on Apply and Up, the Discover "more" page on its close
 * button): it shows the screen that the route table
 * gives for its "navigation" extra, and closes when there is none.
 */
public class ScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeInitializer themer = new ThemeInitializer(this, new SecondaryTheme(this));
        super.onCreate(savedInstanceState);
        themer.applyThemers();
        if (savedInstanceState != null) {
            return;
        }
        Routes.registerAll();
        Uri navigation = getIntent().getParcelableExtra("navigation");
        Fragment fragment = navigation == null ? null : new ActionClick(navigation).createFragment();
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }

    /** Back goes to the screen first when it handles Back itself (a form that asks to discard). */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(fragment instanceof contract.BackHandler) || !((contract.BackHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
