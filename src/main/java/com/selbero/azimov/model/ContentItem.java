package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.Controller;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;

/**
 * A content page of the event: a row of the event database's "content" table (id, name, html),
 * shown from a file of the app's content folder.
 */
public class ContentItem implements HtmlPage {
    private final long id;

    public ContentItem(long id) {
        this.id = id;
    }

    /** The folder that the in-app browser serves content pages from. */
    public static File getContentDirectory() {
        File directory = new File(Controller.getContext().getFilesDir(), "content");
        directory.mkdirs();
        return directory;
    }

    /** The file the page is kept in: {id}.html in the content folder. */
    public File getHtmlFile() {
        return new File(getContentDirectory(), id + ".html");
    }

    /** The page's HTML, or null when the event has no such page. */
    public String getHtml() {
        return column("html");
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String name() {
        return column("name");
    }

    private String column(String name) {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.event);
        if (db == null) {
            return null;
        }
        try (Cursor cursor = db.rawQuery("SELECT " + name + " FROM content WHERE id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
