package com.pritelor.core.user

/** The signed-in user's session as the multi-event sync and the network clients take it; the app's is [UserSession]. */
interface UserManager
