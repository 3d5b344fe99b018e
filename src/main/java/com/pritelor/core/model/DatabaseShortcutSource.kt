package com.pritelor.core.model

import android.net.Uri
import sqlite.TableChecker

/**
 * The app shortcuts of the current event: the first entries of its navigation menu (event
 * database table `navigation_menu`: position, title, uri).
 */
class DatabaseShortcutSource(private val checker: TableChecker) {

    class Shortcut(val id: String, val title: String, val uri: Uri)

    fun shortcuts(max: Int): List<Shortcut> {
        if (!checker.exists("navigation_menu")) return emptyList()
        return checker.database.rawQuery(
            "SELECT title, uri FROM navigation_menu WHERE uri IS NOT NULL ORDER BY position LIMIT ?",
            arrayOf(max.toString())
        ).use { c ->
            val list = ArrayList<Shortcut>()
            while (c.moveToNext()) {
                val title = c.getString(0)?.takeIf { it.isNotEmpty() } ?: continue
                list.add(Shortcut("menu_${list.size}", title, Uri.parse(c.getString(1))))
            }
            list
        }
    }
}
