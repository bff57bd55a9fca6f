package app.common.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.common.data.logging.Logger
import java.net.URL

/**
 * One image to load, at the size the server hands it out in.
 */
class ImageRequest(private val url: String?, val size: ImageSize) {
    /** The largest width or height, in pixels, the image is decoded to; 0 keeps its own size. */
    var dimension = 0
    /**
     * 0 means no placeholder.
     */
    private var placeholderResId = 0
    private var centerCrop = false

    fun placeholder(resId: Int): ImageRequest = apply { placeholderResId = resId }

    fun centerCrop(): ImageRequest = apply { centerCrop = true }

    /** Starts downloading the image into the memory cache, so that showing it needs no wait. */
    fun prepare() {
        val url = url ?: return
        // Only an image already in the cache is skipped.
        if (ImageLoader.cache.get(url) != null) return
        ImageLoader.executor.execute { download(url) }
    }

    /** Shows the placeholder, then the image once it is loaded. */
    fun into(imageView: ImageView) {
        if (centerCrop) imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Marks which URL the view wants now; a reused view gets a new tag before the download
        // ends.
        imageView.tag = url
        val cached = url?.let { ImageLoader.cache.get(it) }
        if (cached != null) {
            imageView.setImageBitmap(cached)
            return
        }
        if (placeholderResId != 0) imageView.setImageResource(placeholderResId)
        // With no URL only the placeholder is shown.
        val url = url ?: return
        ImageLoader.executor.execute {
            val bitmap = download(url) ?: return@execute
            // Back on the main thread; shown only if the view still wants this URL, so a reused
            // row never shows an old image.
            imageView.post { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
        }
    }

    private fun download(url: String): Bitmap? {
        return try {
            val bytes = URL(url).readBytes()
            // Reads only width and height, without decoding pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            val options = BitmapFactory.Options().apply { inSampleSize = 1 }
            // Halves while the result stays at least dimension. A 1000 x 800 image with dimension
            // 220 gets sample size 4 and decodes to 250 x 200.
            while (dimension > 0 && maxOf(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= dimension) {
                options.inSampleSize *= 2
            }
            // A null decode caches nothing.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)?.also { ImageLoader.cache.put(url, it) }
        } catch (e: Exception) {
            Logger.logError(e)
            null
        }
    }
}
