package com.pritelor.proxy

import app.config.AppConfig
import okhttp3.HttpUrl
import org.json.JSONObject
import toast.ToastOptions
import toast.Toaster

/**
 * Helper class used to resolve error messages specific to an error response
 */
class ErrorMessageResolver {

    /**
     * Attempt to resolve a specific error message for the provided url, request method,
     * and message key.
     */
    fun resolve(errorMapping: JSONObject, url: HttpUrl,
                requestedMethod: String, messageKey: String): String {
        // find the json mapping for the url
        val urlMapping = findUrlMapping(errorMapping, url)
        // find the json mapping for the request method
        val httpMethodMapping = findMethodMapping(urlMapping, requestedMethod)
        // find the error message to display
        return findMessage(httpMethodMapping, messageKey)
    }

    fun findMethodMapping(httpMethodMapping: JSONObject,
                          requestMethod: String): JSONObject {
        // Exact method key first, then the "*" wildcard. An empty object makes later lookups fall
        // through to their own defaults.
        return httpMethodMapping.optJSONObject(requestMethod)
            ?: httpMethodMapping.optJSONObject("*")
            ?: JSONObject()
    }

    fun findMessage(errorMessageMapping: JSONObject, messageKey: String): String {
        // optString gives "" for a missing key, so a blank entry also falls back to "*", and the
        // result is "" when that is missing too.
        return errorMessageMapping.optString(messageKey)
            ?.takeUnless { it.isBlank() }
            ?: errorMessageMapping.optString("*")
    }


    fun findUrlMapping(errorMapping: JSONObject, url: HttpUrl): JSONObject {
        // Keys are tried from most to least specific: full URL, scheme plus host, encoded path,
        // host, then "*". The first match wins.
        return errorMapping.optJSONObject(url.toString())
            ?: errorMapping.optJSONObject("${url.scheme}://${url.host}")
            ?: errorMapping.optJSONObject(url.encodedPath)
            ?: errorMapping.optJSONObject(url.host)
            ?: errorMapping.optJSONObject("*")
            ?: JSONObject()
    }

    /**
     * Show an error message to the user for the a provided error response
     */
    fun showError(url: HttpUrl, errorCode: String, requestedMethod: String,
                  defaultMessage: String?) {
        // A blank resolved message falls back to defaultMessage, or to an empty string when that
        // is null, so a toast is always shown.
        val errorMessageMapping = AppConfig.getErrorMessageMapping()
        // find the error message to display
        var message = resolve(errorMessageMapping, url, requestedMethod,
            errorCode)
            .takeUnless { it.isBlank() }
        // if no message was resolved, use the original message
        if (message == null) {
            message = defaultMessage ?: ""
        }
        Toaster.getInstance()
            // set the message of the toast and set a long duration
            .text(message).duration(ToastOptions.Duration.LONG)
            // show the toast
            .show()
    }

}
