package app.common.image

import android.graphics.BitmapFactory
import app.common.data.logging.Logger
import java.net.URL

/**
 * One image to load, at the size the server hands it out in.
 */
class ImageRequest(private val url: String?, val size: ImageSize) {
    /** The largest width or height, in pixels, the image is decoded to; 0 keeps its own size. */
    var dimension = 0

    /** Starts downloading the image into the memory cache, so that showing it needs no wait. */
    fun prepare() {
        val url = url ?: return
        if (ImageLoader.cache.get(url) != null) return
        ImageLoader.executor.execute {
            try {
                val bytes = URL(url).readBytes()
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                val options = BitmapFactory.Options().apply { inSampleSize = 1 }
                while (dimension > 0 && maxOf(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= dimension) {
                    options.inSampleSize *= 2
                }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)?.let { ImageLoader.cache.put(url, it) }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
    }
}
