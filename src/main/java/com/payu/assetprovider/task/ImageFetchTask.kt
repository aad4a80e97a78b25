/*
 * Downloads one image on an AsyncTask background thread and turns it into ImageDetails. A path
 * ending in lowercase svg is parsed and rendered into a PictureDrawable, and anything else is
 * decoded as a Bitmap. Only the first parameter is read. An invalid URL or any exception yields
 * ImageDetails with both fields null instead of throwing.
 */
package com.payu.assetprovider.task

import android.graphics.BitmapFactory
import android.graphics.drawable.PictureDrawable
import android.os.AsyncTask
import android.util.Log
import android.webkit.URLUtil

import com.payu.assetprovider.enums.DrawableType
import com.payu.assetprovider.enums.ImageType
import com.payu.assetprovider.model.ImageDetails
import com.payu.assetprovider.svgHandler.SvgParser

import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class ImageFetchTask : AsyncTask<String?, Void?, ImageDetails>() {
    override fun doInBackground(vararg params: String?): ImageDetails {
        var imageDetails: ImageDetails =
            ImageDetails(drawableType = null, drawable = null)
        var urlConnection: HttpURLConnection? = null
        // A null first parameter becomes the text "null", which fails the URL check and takes the
        // invalid-URL branch.
        if (params.isNotEmpty() && URLUtil.isValidUrl(params[0].toString())) {
            val url = URL(params[0])
            try {
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.connect()
                // Only the path is checked, so "/logo.svg?v=2" counts as SVG because the query is
                // not in the path, while "/logo.SVG" does not.
                imageDetails = if (url.path.endsWith(ImageType.SVG.name.lowercase(Locale.ROOT))) {
                    val picture = SvgParser.parse(urlConnection.inputStream).renderToPicture()
                    val drawable = PictureDrawable(picture)
                    ImageDetails(
                        drawableType = DrawableType.PictureDrawable,
                        drawable = drawable
                    )
                } else {
                    // decodeStream returns null for bytes it cannot decode, so a Bitmap-typed
                    // result can still hold a null drawable.
                    val bitmap = BitmapFactory.decodeStream(urlConnection.inputStream)
                    ImageDetails(
                        drawableType = DrawableType.Bitmap,
                        drawable = bitmap
                    )
                }
            } catch (e: Exception) {
                Log.d(
                    ImageFetchTask::class.simpleName,
                    "Exception while Fetching Image " + ": " + e.message
                )
                imageDetails = ImageDetails(drawableType = null, drawable = null)
            } finally {
                // Runs on both success and failure; the connection is still null if openConnection
                // threw.
                urlConnection?.disconnect()
            }
        } else Log.d(ImageFetchTask::class.simpleName, "Exception invalid url  ")
        return imageDetails
    }
}
