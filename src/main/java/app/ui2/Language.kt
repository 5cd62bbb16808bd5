/*
 * Nine languages only; each is a plain constant with no data attached.
 */
package app.ui2

/**
 * The languages the number formatters know; LanguageDetector maps the device locale onto one.
 */
enum class Language {
    ENGLISH,
    RUSSIAN,
    FRENCH,
    SPANISH,
    GERMAN,
    INDONESIAN,
    PORTUGUESE,
    ITALIAN,
    TURKISH,
}
