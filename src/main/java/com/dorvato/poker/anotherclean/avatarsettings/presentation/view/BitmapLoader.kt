/*
 * Crops an image read from a URI on a background thread and hands the result, with the image's
 * EXIF rotation, to a listener. The Handler takes the constructing thread's Looper, so delivery is
 * posted back to that thread, which must have one; whichever listener is set at delivery time
 * receives it, and a null one drops the result.
 */
package com.dorvato.poker.anotherclean.avatarsettings.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import app.bitmap.BitmapCutData
import app.bitmap.Rotation
import app.bitmap.cropBitmap
import app.bitmap.readExifRotation

internal class BitmapLoader(
    private val context: Context,
    private val uri: Uri,
    private val size: Int,
    private val cutData: BitmapCutData
) : Thread() {
    interface OnBitmapLoadedListener {
        fun onBitmapLoaded(bitmap: Bitmap?, rotation: Rotation)
    }

    private val handler = Handler()
    private var callback: OnBitmapLoadedListener? = null

    fun setCallback(listener: OnBitmapLoadedListener?) {
        callback = listener
    }

    /**
     * The crop runs on the loader thread; only delivery is posted.
     */
    override fun run() {
        val context = context.applicationContext
        val bitmap: Bitmap? =
            cropBitmap(context, uri, size, cutData)
        handler.post { deliverBitmap(bitmap) }
    }

    private fun deliverBitmap(bitmap: Bitmap?) {
        // The EXIF rotation is read here, on the delivery thread, not on the loader thread.
        callback?.onBitmapLoaded(bitmap, readExifRotation(context, uri))
    }
}
