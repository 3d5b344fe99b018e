package com.pritelor.multievent.view

import theme.ActivityThemer
import theme.TertiaryTheme
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import app.R
import app.multievent.MultiEventModule
import com.pritelor.core.model.ServiceLocator

/**
 * The event picker: shows the multi-event module's event list; picking an event starts the app
 * again on that event.
 */
open class MEGActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val themer = ActivityThemer(this, TertiaryTheme(this))
        super.onCreate(savedInstanceState)
        val module = ServiceLocator.getInstance().get(MultiEventModule::class.java)
        title = module.getStrings().getEventsLabel()
        setContentView(R.layout.meg_activity)
        themer.applyThemers()
        // one page, the event list; the pager finds it again after a restart by its tag
        findViewById<MEGViewPager>(CONTAINER_ID)!!.adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = 1
                override fun getItem(position: Int) = module.createListFragment()
            }
    }

    private companion object {
        val CONTAINER_ID = R.id.meg_container
    }
}
