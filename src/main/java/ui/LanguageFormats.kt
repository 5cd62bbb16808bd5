/*
 * Extension wrappers that let a Context detect its language and let a Long format itself in
 * compact form, each delegating to one static helper.
 */
package ui

import android.content.Context
import app.ui2.Language
import app.ui2.LanguageDetector
import app.ui2.NumberFormatter

fun Context.detectLanguage(): Language = LanguageDetector.detectLanguage(this)

fun Long.formatCompactDecimal(language: Language): String = NumberFormatter.formatCompactDecimal(this, language)
