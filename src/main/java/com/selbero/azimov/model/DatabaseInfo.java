package com.selbero.azimov.model;

import com.pritelor.core.model.ServiceLocator;

import app.startup.DatabaseComponent;
import sqlite.versions2.TransactionalDatabase;

/** The event database in use. */
public final class DatabaseInfo {

    private DatabaseInfo() {
    }

    /**
     * A number that changes whenever another version of the event database is in use (the
     * version's hash); 0 when no database is open.
     */
    public static int version() {
        TransactionalDatabase db = ServiceLocator.getInstance().get(DatabaseComponent.class).getDatabaseAccess().getCurrentDatabase();
        return db == null ? 0 : db.getVersion().toString().hashCode();
    }
}
