/*
 * Stores SponsorshipData as JSON in one preference string under KEY, and switches to the IO
 * dispatcher for each read and write. get reads the raw string and parses it with the snake_case
 * Gson instance. It returns a default SponsorshipData when the value is missing, is not a string,
 * or cannot be parsed. set serializes the data and overwrites that key. Subclasses can point both
 * calls at other storage by overriding preferences.
 */
package sponsorship.data

import com.pritelor.core.model.PreferenceHelper
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException

import logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import sponsorship.SponsorshipData

open class PrefsLocalSponsorshipSource(
    private val preferenceHelper: PreferenceHelper = PreferenceHelper()
) : SponsorshipSource {

  /**
   * get and set share this instance, so the snake_case field names written by set are the ones get
   * expects to read.
   */
  protected val gson: Gson = GsonBuilder()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

  protected open val preferences: PreferenceHelper
    get() = preferenceHelper

  override suspend fun get(): SponsorshipData = withContext(Dispatchers.IO) {
    var raw: String? = null

    try {
      raw = preferences.storage().getString(KEY, null)
    } catch (ex: ClassCastException) {
      Logger.logException(
          TAG,
          "Could not retrieve $KEY from preferences. Returning empty data.",
          ex
      )
    }

    var result: SponsorshipData? = null

    if (raw != null) {
      try {
        result = gson.fromJson(raw, SponsorshipData::class.java)
      } catch (ex: JsonParseException) {
        Logger.logException(
            TAG,
            "Could not deserialize value of $raw after retrieving $KEY from preferences. Returning empty data",
            ex
        )
      }
    }

    // A null result covers two cases: no stored value, or a failed parse.
    return@withContext result ?: SponsorshipData()
  }

  override suspend fun set(data: SponsorshipData) {
    withContext(Dispatchers.IO) {
      val raw = gson.toJson(data)
      preferences.storage().putString(KEY, raw)
    }
  }

  companion object {
    private const val TAG = "PrefsLocalSponsorshipSource"
    internal const val KEY = "com.pritelor.library.feature.sponsorship.data.local.SponsorshipData"
  }
}
