/*
 * Builds the header view for a list section from the section's object types. createView looks up a
 * HeaderMapping entry by the first object type's subtype. A found entry yields an image header
 * from inflateWithViewModel. Otherwise inflateTextOnly yields an instructions banner that opens a
 * profile or tags screen when tapped. Either path may return null, meaning no view.
 */
package app.detail2

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.api.AccountManager
import app.listing.RecommendationHeader
import navigation.ActionClick
import app.recommendations.HeaderMapping
import app.res.Colors
import app.res.Drawables
import app.res.Ids
import app.res.Layouts
import app.sync.ObjectTypeDto
import events.EventBus as EventBusUtil
import app.util.ImageLoader
import com.selbero.azimov.model.ResourceUtils

open class SectionRenderer(protected val config: HeaderMapping) {
    private fun applyTitleGravity(
        tvTitle: TextView,
        loaded: Boolean?
    ) {
        // Runs from the image load callback. Only an explicit false centers the title, while true
        // or null keeps the layout's gravity.
        if (loaded == false) {
            tvTitle.gravity = Gravity.CENTER
        }
    }

    protected open fun inflateWithViewModel(
        title: String?,
        objectTypeDTO: List<ObjectTypeDto>,
        parent: ViewGroup,
        viewModel: RecommendationHeader
    ): View? {

        // A hidden entry returns null here, and createView does not fall back to the text-only
        // banner.
        if (viewModel.isHidden) {
            return null
        }

        val sectionView = LayoutInflater
            .from(parent.context)
            .inflate(Layouts.sectionHeader, parent, false)
            ?.also {
                it.background = ResourceUtils.DrawableBuilder.fromResource(Drawables.headerBackground).build()
                // The header shows the mapping entry's title, not the title argument passed in.
                val tvTitle = it.findViewById<TextView>(Ids.title)!!
                // Set the title text
                tvTitle.text = viewModel.title
                val ivImage = it.findViewById<ImageView>(Ids.image)!!

                ImageLoader
                    .Companion
                    .load(ivImage, viewModel.image)
                    .crossFade(true)
                    .onResult { applyTitleGravity(tvTitle, it) }
                    .start()
            }


        return sectionView
    }

    open fun createView(
        title: String?,
        objectTypeDTO: List<ObjectTypeDto>,
        parent: ViewGroup
    ): View? {
        // An empty list skips the lookup. The return inside the second let exits whenever a
        // mapping entry exists, even when inflateWithViewModel yields null.
        if (objectTypeDTO.isNotEmpty()) {
            objectTypeDTO
        } else {
            null
        }?.let {
            config.getHeader(it[0].subtype)
        }?.let { viewModel ->

            return inflateWithViewModel(
                title, objectTypeDTO, parent, viewModel
            )
        }

        return inflateTextOnly(
            title, objectTypeDTO, parent
        )
    }


    protected open fun inflateTextOnly(
        title: String?,
        objectTypeDTO: List<ObjectTypeDto>,
        parent: ViewGroup
    ): View? {
        val instructions = config.instructionsTitle
        // When instructionsTitle is empty, no banner is made and null is returned.
        return if (instructions.isNotEmpty()) {
            val content = instructions
            LayoutInflater
                .from(parent.context)
                .inflate(Layouts.sectionInstructions, parent, false)
                ?.also {
                    it.setBackgroundColor(ResourceUtils.getColor(parent.context, Colors.instructionsBackground))
                    val tvTitle = it.findViewById<TextView>(Ids.instructionsTitle)!!
                    // Set the instructions text
                    tvTitle.text = content
                    tvTitle.contentDescription = content
                    it.setOnClickListener {
                        // Account state is read at tap time, not when the view is inflated. A user
                        // who is not logged in goes to /my_profile. A logged-in user with an
                        // attendee goes to /tags_selection with the attendee id as its parameter.
                        // A logged-in user without an attendee falls back to /my_profile.
                        val attendeeApi = AccountManager.getInstance()
                        val dataObject = attendeeApi.getAttendee()

                        val event = when {
                            !attendeeApi.isLoggedIn() -> ActionClick("/my_profile")
                            dataObject != null -> {
                                ActionClick("/tags_selection").apply {
                                    setParams(dataObject.id.toString())
                                }
                            }

                            else -> ActionClick("/my_profile")
                        }

                        EventBusUtil.post(event)
                    }
                }
        } else null
    }
}
