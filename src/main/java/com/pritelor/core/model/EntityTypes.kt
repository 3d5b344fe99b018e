/*
 * Holds one ActionTarget constant for each kind of item, each built from a fixed snake_case name;
 * category targets append _category to their base name, and the private and invite session
 * variants have their own names.
 */
package com.pritelor.core.model

object EntityTypes {
    val session: ActionTarget = ActionTarget("session")
    val attendee: ActionTarget = ActionTarget("attendee")
    val venue: ActionTarget = ActionTarget("venue")
    val entity: ActionTarget = ActionTarget("entity")
    val sessionCategory: ActionTarget = ActionTarget("session_category")
    val attendeeCategory: ActionTarget = ActionTarget("attendee_category")
    val venueCategory: ActionTarget = ActionTarget("venue_category")
    val entityCategory: ActionTarget = ActionTarget("entity_category")
    val privateSession: ActionTarget = ActionTarget("private_session")
    val inviteSession: ActionTarget = ActionTarget("invite_session")
}
