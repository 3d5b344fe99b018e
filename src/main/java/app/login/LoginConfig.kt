/*
 * Reads login settings from RemoteConfig on every access; open so subclasses can override them.
 */
package app.login

import app.res2.RemoteConfig

open class LoginConfig {
    open val isMagicLinkEnabled: Boolean
        get() = RemoteConfig.getBoolean("CONFIG_login_magic_link_enabled", false)

    open val recaptchaWebPath: String
        get() = RemoteConfig.requireString("CONFIG_login_recaptcha_webpath", "recaptcha")
}
