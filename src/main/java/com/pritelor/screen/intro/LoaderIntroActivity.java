/*
 * Shows the STARTUP startup entries as pages in turn, each with a title, a text and an optional
 * picture found by its drawable name, and reports through the activity result how the user left.
 * The current page index is kept in the saved state across a restart. Next, Skip and Back all lead
 * to end, which sets the result and finishes.
 */
package com.pritelor.screen.intro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.selbero.azimov.model.ResourceLookup;
import com.selbero.azimov.model.StartupEntry;

import java.util.List;

import app.R;
import app.config.AppConfig;

/**
 * The event's intro pages, one after the other, before the main screen. It answers the start
 * screen with {@link #RESULT_DONE} after the last page, {@link #RESULT_SKIPPED} when the user
 * skips the rest, and {@link #RESULT_CLOSED} when the user leaves with Back.
 */
public class LoaderIntroActivity extends AppCompatActivity {

    /**
     * Distinct from each other and from the platform's RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_DONE = 342;
    public static final int RESULT_SKIPPED = 333;
    public static final int RESULT_CLOSED = 300;

    private static final String STATE_PAGE = "page";

    private List<StartupEntry> pages;
    private int page;

    private ImageView image;
    private TextView title;
    private TextView text;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loader_intro);
        image = findViewById(R.id.introImage);
        title = findViewById(R.id.introTitle);
        text = findViewById(R.id.introText);
        next = findViewById(R.id.introNext);
        Button skip = findViewById(R.id.introSkip);

        pages = StartupEntry.getByKind(StartupEntry.Kind.STARTUP);
        // After a restart the saved index is shown again; a fresh start begins at the first page.
        page = savedInstanceState != null ? savedInstanceState.getInt(STATE_PAGE) : 0;

        // Skip is shown only when the config allows it, and it ends at once with RESULT_SKIPPED,
        // whatever page is shown.
        skip.setVisibility(AppConfig.isIntroEnableSkipAll() ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(v -> end(RESULT_SKIPPED));
        next.setOnClickListener(v -> showPage(page + 1));
        // Back never steps to an earlier page; it always closes with RESULT_CLOSED.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                end(RESULT_CLOSED);
            }
        });
        // With no pages at all, showPage(0) ends at once with RESULT_DONE before anything is
        // shown.
        showPage(page);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE, page);
    }

    private void showPage(int index) {
        // Next from the last page lands here: with 3 pages, index 3 finishes with RESULT_DONE.
        if (index >= pages.size()) {
            end(RESULT_DONE);
            return;
        }
        // The index is stored only for a page that is really shown.
        page = index;
        StartupEntry entry = pages.get(index);
        title.setText(entry.getTitle());
        text.setText(entry.getText());
        // A lookup result of 0 means there is no drawable of that name, so the image is hidden
        // rather than left showing the previous page's picture.
        int picture = ResourceLookup.getIdentifier("drawable", entry.getImageName());
        if (picture != 0) {
            image.setImageResource(picture);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        // The last page (index size - 1) labels the button as done, every other page as next.
        next.setText(index == pages.size() - 1 ? R.string.intro_done : R.string.intro_next);
    }

    private void end(int result) {
        setResult(result);
        finish();
    }
}
