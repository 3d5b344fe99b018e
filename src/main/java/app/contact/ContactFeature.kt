package app.contact

import app.screen.Screen

/**
 * Contact Me feature interface.
 */
interface ContactFeature: Screen
