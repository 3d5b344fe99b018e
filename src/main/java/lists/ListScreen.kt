package lists

import app.components.ComponentLifecycle

/** The screens that list event items. */
interface ListScreen : ComponentLifecycle
