/*
 * Pairs a notification Content with its Prize; NotificationWorker reads it from JSON.
 */
package com.dorvato.poker.notifications

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NotificationDescription(
        val content: Content,
        val prize: Prize
) : Serializable
