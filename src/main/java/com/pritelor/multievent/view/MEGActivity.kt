package com.pritelor.multievent.view

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.multievent.MultiEventModule
import com.pritelor.core.model.ServiceLocator

/**
 * The event picker: shows the multi-event module's event list; picking an event starts the app
 * again on that event.
 */
open class MEGActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val module = ServiceLocator.getInstance().get(MultiEventModule::class.java)
        title = module.getStrings().getEventsLabel()
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, module.createListFragment())
                .commit()
        }
    }

    private companion object {
        val CONTAINER_ID = R.id.meg_container
    }
}
