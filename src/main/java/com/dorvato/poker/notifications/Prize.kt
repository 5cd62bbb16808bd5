/*
 * Prize kinds attached to a notification; NOTHING is the only constant.
 */
package com.dorvato.poker.notifications

import androidx.annotation.Keep

@Keep
enum class Prize {
    NOTHING,
}
