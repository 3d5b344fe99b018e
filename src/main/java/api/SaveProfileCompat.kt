package api

import okhttp3.Response

/**
 * The last step of the API's default interceptor: it may adapt or act on a reply of the app's
 * API before callers see it. This base one hands every reply on as it is; subclasses (such as an
 * auth-failure handler) override [handle].
 */
open class SaveProfileCompat {
    open fun handle(response: Response): Response = response
}
