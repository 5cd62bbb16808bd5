/*
 * A main menu widget that shows the player's level number and a light-themed progress bar in a
 * fixed color, with both values set through showLevel.
 */
package com.dorvato.poker.presentation.mainmenu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import com.dorvato.poker.presentation.gameview.views.LevelProgressView

class MainMenuLevelView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private companion object

    private val progressView: LevelProgressView
    private val levelText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_main_menu_level, this)

        progressView = findViewById(R.id.level_progress_bar)
        levelText = findViewById(R.id.main_menu_level_text)

        progressView.setTheme(LevelProgressView.Theme.LIGHT)
        // A fixed color passed as a packed ARGB int.
        progressView.setColor(-11817996)
    }

    fun showLevel(level: Int, progress: Float) {
        // The level is zero-based, so level 0 is shown as "1" through the level_number string.
        levelText.text = context.getString(R.string.level_number, "${level + 1}")
        progressView.progress = progress
    }
}
