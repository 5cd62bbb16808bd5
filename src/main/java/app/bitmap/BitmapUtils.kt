/*
 * Reads a picture's EXIF rotation and decodes bitmaps from resources or content URIs at reduced
 * size. Both decoders read only the bounds first, pick a power-of-two sample size with
 * calculateInSampleSize, decode, scale to an exact size and recycle the intermediate bitmap.
 * cropBitmap first maps the crop offsets into the stored image's frame with rotateCutData, then
 * cuts and rotates in one createBitmap call.
 */
package app.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import androidx.exifinterface.media.ExifInterface

/**
 * Вспомогательные методы/функции для растра
 */

fun readExifRotation(context: Context, uri: Uri): Rotation =
    try {
        // A null stream, any orientation other than the three plain rotations (flips included) and
        // any exception all give ANGLE_0.
        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream == null) {
            Rotation.ANGLE_0
        } else {
            inputStream.use { stream ->
                when(ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> Rotation.ANGLE_90
                    ExifInterface.ORIENTATION_ROTATE_180 -> Rotation.ANGLE_180
                    ExifInterface.ORIENTATION_ROTATE_270 -> Rotation.ANGLE_270
                    else -> Rotation.ANGLE_0
                }
            }
        }
    } catch (e: Exception) {
        Rotation.ANGLE_0
    }

/**
 * Scales to exactly reqWidth by reqHeight whatever the source's aspect ratio; a failed decode or
 * scale throws IllegalStateException.
 */
fun decodeScaledResource(context: Context, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
    val (width, height) = BitmapFactory.Options()
        .apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeResource(context.resources, resId, it) }
        .let { it.outWidth to it.outHeight }
    val options = BitmapFactory.Options().apply {
        inSampleSize = calculateInSampleSize(width, height, reqWidth, reqHeight)
    }
    val midRes = BitmapFactory.decodeResource(context.resources, resId, options) ?: error("")
    val scaled = Bitmap.createScaledBitmap(midRes, reqWidth, reqHeight, true) ?: error("")
    if(midRes != scaled) midRes.recycle()
    return scaled
}

fun cropBitmap(
    context: Context,
    uri: Uri,
    maxSize: Int,
    bitmapCutData: BitmapCutData
): Bitmap? {
    val newCutData = rotateCutData(bitmapCutData)
    // Opened twice because the bounds-only decode consumes the first stream; a null stream either
    // time returns null.
    val inputStream1 = context.contentResolver.openInputStream(uri)
    if(inputStream1 == null) {
        return null
    }
    val (width, height) = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }.let { options ->
        BitmapFactory.decodeStream(inputStream1, null, options)
        inputStream1.close()
        options.outWidth to options.outHeight
    }
    // Get new borders
    val (croppedWidth, croppedHeight) = (width * (1f - newCutData.leftOffset - newCutData.rightOffset)).toInt() to (height * (1f - newCutData.topOffset - newCutData.bottomOffset)).toInt()
    // Only the longer cropped side is capped at maxSize, and equal sides take the vertical branch.
    // Example: a 4000x2000 image with left and right 0.25, top 0, bottom 0.5 crops to 2000x1000,
    // ratio 2, and with maxSize 1000 becomes 1000x500.
    val ratio = croppedWidth.toFloat() / croppedHeight
    // Calculate new size
    val (newWidth, newHeight) = if (croppedWidth > croppedHeight) {
        // Horizontal
        val newWidth = croppedWidth.coerceAtMost(maxSize)
        newWidth to (newWidth / ratio).toInt()
    } else {
        // Vertical
        val newHeight = croppedHeight.coerceAtMost(maxSize)
        (newHeight * ratio).toInt() to newHeight
    }
    // Scales the target back up to the whole image, 2000x1000 in the example, so the crop taken
    // from it comes out at the target size.
    val (reqWidth, reqHeight) = (newWidth / (1f - newCutData.leftOffset  - newCutData.rightOffset)).toInt() to (newHeight / (1f - newCutData.topOffset  - newCutData.bottomOffset)).toInt()
    val options = BitmapFactory.Options().apply {
        inSampleSize = calculateInSampleSize(width, height, reqWidth, reqHeight)
    }
    val inputStream2 = context.contentResolver.openInputStream(uri)
    if(inputStream2 == null) {
        return null
    }
    val midRes = BitmapFactory.decodeStream(inputStream2, null, options)
    inputStream2.close()
    if(midRes == null) return null
    val scaledRes = Bitmap.createScaledBitmap(midRes, reqWidth, reqHeight, true)
    if(midRes != scaledRes) midRes.recycle()
    // Example: the crop starts at 500,0 and spans 1000x500.
    val startX = (scaledRes.width * newCutData.leftOffset).toInt()
    val startY = (scaledRes.height * newCutData.topOffset).toInt()
    val cropWidth = (scaledRes.width * (1f - newCutData.leftOffset - newCutData.rightOffset)).toInt()
    val cropHeight = (scaledRes.height * (1f - newCutData.topOffset - newCutData.bottomOffset)).toInt()
    // Rotation uses the caller's original angle, applied about the centre as the crop is cut.
    val matrix = Matrix().apply { postRotate(bitmapCutData.rotation.degrees, scaledRes.width / 2f, scaledRes.height / 2f) }
    val croppedRes = Bitmap.createBitmap(scaledRes, startX, startY, cropWidth, cropHeight, matrix, false)
    if(croppedRes != scaledRes) scaledRes.recycle()
    return croppedRes
}

private fun rotateCutData(bitmapCutData: BitmapCutData): BitmapCutData {
    // Turns needed to undo the rotation in 90-degree clockwise steps: three for ANGLE_90, one for
    // ANGLE_270.
    var rotationCount = when (bitmapCutData.rotation) {
        Rotation.ANGLE_0 -> 0
        Rotation.ANGLE_90 -> 3
        Rotation.ANGLE_180 -> 2
        Rotation.ANGLE_270 -> 1
    }
    var rect = RectF(bitmapCutData.leftOffset, bitmapCutData.topOffset, bitmapCutData.rightOffset, bitmapCutData.bottomOffset)
    while(rotationCount > 0)  {
        rect = rect.rotate()
        rotationCount--
    }
    return BitmapCutData(Rotation.ANGLE_0, rect.left, rect.right, rect.top, rect.bottom)
}

private fun calculateInSampleSize(
    width: Int,
    height: Int,
    reqWidth: Int,
    reqHeight: Int
): Int {
    // Doubles while both halved sides stay at least the request: 4000x2000 against 2000x1000 gives
    // 2. An image within both requests keeps 1.
    var inSampleSize = 1

    if (width > reqWidth || height > reqHeight) {

        val halfWidth: Int = width / 2
        val halfHeight: Int = height / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}

/**
 * Turns the four offsets 90 degrees clockwise: old left becomes top, top becomes right, right
 * becomes bottom, bottom becomes left; any offset outside 0 to 1 throws IllegalStateException.
 */
private fun RectF.rotate(): RectF {
    // Check rect describe in 0-1 range
    check(left in 0f..1f)
    check(top in 0f..1f)
    check(right in 0f..1f)
    check(bottom in 0f..1f)
    val newBottom = right
    val newLeft = bottom
    val newTop = left
    val newRight = top
    return RectF(newLeft, newTop, newRight, newBottom)
}
