package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import adapter.BaseCursorAdapter;

import app.res2.ResourceIds;

import navigation.ActionClick;

/**
 * A list fed by one cursor loader, with an input box under it: the typed text is handed to
 * sendItem, an empty one shows the input error. The input source is refreshed when the screen
 * opens. The layout holds the ids input_list, input_text and input_send.
 */
public abstract class InputListFragment extends BaseNavFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = 0;

    private BaseCursorAdapter adapter;
    private EditText inputView;

    protected abstract int getInputErrorRes();

    protected abstract void sendItem(String text);

    /** Fetches the list's data anew from its source. */
    protected abstract void refreshInput();

    protected abstract BaseCursorAdapter createAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        ListView listView = view.findViewById(ResourceIds.input_list);
        listView.setAdapter(adapter);
        inputView = view.findViewById(ResourceIds.input_text);
        view.findViewById(ResourceIds.input_send).setOnClickListener(v -> send());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        refreshInput();
    }

    private void send() {
        String text = inputView.getText().toString().trim();
        if (text.isEmpty()) {
            inputView.setError(getString(getInputErrorRes()));
            return;
        }
        sendItem(text);
        inputView.setText("");
    }

    /** Loads the list again. */
    protected void refresh() {
        if (isAdded()) {
            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
        }
    }

    protected void setInputText(String text) {
        inputView.setText(text);
        inputView.setSelection(text.length());
    }

    protected ActionClick getActionClick() {
        return parseNavigation();
    }

    /** The host's action bar. */
    protected ActionBar getToolbar() {
        return ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
