/*
 * Reduces the first locale of the current resource configuration to one of the app's Language
 * values. Any language code without a branch falls back to English.
 */
package app.ui2

import android.content.Context
import java.util.Locale

object LanguageDetector {

    // Detect the current language of user preference.
    fun detectLanguage(context: Context): Language {
        val locale = getCurrentLocale(context)
        // Only the ISO language code is compared, so regional variants such as pt-BR and fr-CA map
        // to the same Language.
        return when (locale.language) {
            Locale("en").language -> Language.ENGLISH
            Locale("ru").language -> Language.RUSSIAN
            Locale("fr").language -> Language.FRENCH
            Locale("es").language -> Language.SPANISH
            Locale("de").language -> Language.GERMAN
            Locale("id").language -> Language.INDONESIAN
            Locale("pt").language -> Language.PORTUGUESE
            Locale("it").language -> Language.ITALIAN
            Locale("tr").language -> Language.TURKISH
            else -> Language.ENGLISH
        }
    }

    fun getCurrentLocale(context: Context?): Locale =
    context!!.resources.configuration.locales[0]!!
}
