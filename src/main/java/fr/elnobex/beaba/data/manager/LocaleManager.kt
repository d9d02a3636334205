/*
 * Keeps the app's language as a language_COUNTRY tag in private shared preferences. It applies the
 * tag by setting the JVM default locale and returning a context whose configuration uses that
 * locale. With nothing stored, the system locale is mapped onto the supported table, falling back
 * to en_GB. setNewLocale stores a tag and applies it, while setLocale reapplies the stored one;
 * callers must use the returned context.
 */
package fr.elnobex.beaba.data.manager

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import java.util.Locale

/**
 * Class to apply locale.
 * */
object LocaleManager {
    const val PREFERENCE_FILE_LOCALE = "preference_file_locale"
    const val PREFERENCE_APP_LOCALE = "preference_app_locale"
    const val DEFAULT_LOCALE = "en_GB"

    /**
     * Supported languages with their allowed countries; the first country listed is the fallback
     * for that language.
     */
    private val available: Map<String, List<String>> = mapOf(
        "fr" to listOf("FR"),
        "en" to listOf("GB", "US", "HK"),
        "de" to listOf("DE"),
        "zh" to listOf("HK", "CN"),
        "nl" to listOf("BE"),
        "es" to listOf("ES")
    )

    /**
     * The system-derived tag is used only when nothing is stored; a stored value takes precedence.
     */
    fun setLocale(context: Context): Context {
        return context.getSharedPreferences(PREFERENCE_FILE_LOCALE, Context.MODE_PRIVATE).getString(
            PREFERENCE_APP_LOCALE, checkIfLocaleAvailable(Locale.getDefault())
        )?.let { updateResources(context = context, language = it) } ?: context
    }

    /**
     * E.g. en_CA gives en_GB, zh_TW gives zh_HK, fr_FR stays fr_FR and ja_JP gives en_GB.
     */
    private fun checkIfLocaleAvailable(locale: Locale): String {
        val languageList = available[locale.language]
        if (!languageList.isNullOrEmpty()){
            val language = languageList.find { it == locale.country }

            language?.let {
                return locale.language + "_" + locale.country
            } ?: run {
                return locale.language + "_" + languageList[0]
            }
        } else {
            return DEFAULT_LOCALE
        }
    }

    /**
     * Set new Locale.
     * @param language new application lang
     */
    fun setNewLocale(context: Context, language: String): Context {
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // a following setLocale sees the new value.
        context.getSharedPreferences(PREFERENCE_FILE_LOCALE, Context.MODE_PRIVATE).edit()
            .putString(PREFERENCE_APP_LOCALE, language).apply()
        return updateResources(context, language)
    }

    /**
     * Updates current lang to new one.
     * @param context - Activity through whom it changes
     * @param language - new application lang
     */
    private fun updateResources(context: Context, language: String): Context {
        // The tag must contain an underscore with text after it; a bare language such as fr makes
        // sp[1] throw IndexOutOfBoundsException.
        val sp = language.split("_")
        val locale = Locale(sp[0], sp[1])
        // Changes the process-wide default, which affects every later Locale.getDefault() call.
        Locale.setDefault(locale)
        val res: Resources = context.resources
        val config = Configuration(res.configuration)
        config.setLocale(locale)
        // Returns a new context; the resources of the context passed in are left unchanged.
        return context.createConfigurationContext(config)
    }

}
