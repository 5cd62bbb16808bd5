/*
 * Shows a label and a timer text inside a TimerButton built from the
 * money_rewarded_video_watch_button layout. Both texts start from XML attributes and can later be
 * replaced through the two setters, each of which looks its view up by id on every call.
 */
package com.dorvato.poker.presentation.chipsntopupchipsrewardvideo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import com.dorvato.poker.R
import app.ui.widgets.StyledAttributes
import app.ui.widgets.TimerButton

class MoneyRewardedVideoWatchButton : TimerButton {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr, R.layout.money_rewarded_video_watch_button) {
        // Indexes 0 and 1 below are positions in the MoneyRewardedVideoWatchButton styleable
        // array, and both are read before recycle releases it.
        val styledAttributes = StyledAttributes(context, attrs, R.styleable.MoneyRewardedVideoWatchButton)
        findViewById<Button>(R.id.watchToWinWatchButtonText).text = styledAttributes.getStringAttr(0)
        findViewById<TextView>(R.id.watchToWinWatchButtonTimer).text = styledAttributes.getStringAttr(1)
        styledAttributes.recycle()
    }

    fun setReadyTitle(title: String) {
        findViewById<Button>(R.id.watchToWinWatchButtonText).text = title
    }

    fun setTimerTitle(title: String) {
        findViewById<TextView>(R.id.watchToWinWatchButtonTimer).text = title
    }

}
