package app.common.image

import android.graphics.Bitmap
import android.util.LruCache
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Loads images by URL on a background thread and keeps them in memory.
 */
class ImageLoader @Inject constructor() {
    fun load(url: String?, size: ImageSize): ImageRequest = ImageRequest(url, size)

    companion object {
        // Counts bitmaps, not bytes: 50 images whatever their size, shared by every request.
        internal val cache = LruCache<String, Bitmap>(50)
        // At most two downloads run at once; the rest wait in the queue.
        internal val executor = Executors.newFixedThreadPool(2)
    }
}
