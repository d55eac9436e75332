/*
 * Downloads images over HTTP, re-encodes them as JPEG into a cache subdirectory keyed by the MD5
 * of the URL, and reads them back as downsampled bitmaps. downloadImage runs on cacheScope and
 * returns a cached path at once when the file exists. Otherwise it shares one Deferred per URL
 * through downloadingUrls, so concurrent callers wait on a single performDownload. After each
 * write, performDownload trims the oldest files once the directory passes 50 MB. Both callbacks
 * run on an IO-dispatcher thread, not the main thread.
 */
package io.belvinor.lovemo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object WidgetImageCache {
    private const val CACHE_DIR_NAME = "widget_cache"
    private const val MAX_CACHE_SIZE = 50 * 1024 * 1024 // 50MB
    /**
     * SupervisorJob keeps one failed download from cancelling the scope and the other downloads
     * running in it.
     */
    private val cacheScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // 正在下载的 URL 集合，防止重复下载
    private val downloadingUrls = ConcurrentHashMap<String, Deferred<String>>()

    /**
     * The directory is recreated on demand, so every read and write first restores it if it was
     * removed between calls.
     */
    private fun getCacheDir(context: Context): File {
        val cacheDir = File(context.cacheDir, CACHE_DIR_NAME)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * The same URL always maps to the same name. For example, path "/a/photo.png" yields ".png",
     * while a last segment with no dot, such as "photo", falls back to ".jpg". A malformed URL
     * throws inside the try and also gets ".jpg".
     */
    private fun getCacheFileName(url: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val hash = digest.digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        // 尝试从 URL 中提取扩展名
        val extension = try {
            "." + URL(url).path.substringAfterLast("/").substringAfterLast(".", "jpg")
        } catch (e: Exception) {
            ".jpg"
        }
        return "$hash$extension"
    }

    /**
     * A zero-length file counts as not cached here, whereas getCachedFile below checks only that
     * the file exists.
     */
    fun isCached(context: Context, url: String): Boolean {
        val cacheFile = File(getCacheDir(context), getCacheFileName(url))
        return cacheFile.exists() && cacheFile.length() > 0
    }

    fun getCachedFile(context: Context, url: String): String? {
        val cacheFile = File(getCacheDir(context), getCacheFileName(url))
        return if (cacheFile.exists()) cacheFile.absolutePath else null
    }

    // æ·»åŠ ä»æ–‡ä»¶åŠ è½½æŒ‡å®šå°ºå¯¸çš„æ–¹æ³•
    /**
     * ä»æ–‡ä»¶åŠ è½½ Bitmapï¼Œæ”¯æŒæŒ‡å®šå°ºå¯¸ä»¥å‡å°‘å†…å­˜ä½¿ç”¨
     * @param filePath æ–‡ä»¶è·¯å¾„
     * @param maxWidth æœ€å¤§å®½åº¦ï¼ˆåƒç´ ï¼‰
     * @param maxHeight æœ€å¤§é«˜åº¦ï¼ˆåƒç´ ï¼‰
     * @param shouldScale whether to downsample the image to the given bounds
     * @return Bitmap æˆ– null
     */
    fun loadBitmapFromFile(
        filePath: String,
        maxWidth: Int = 400,
        maxHeight: Int = 400,
        shouldScale: Boolean = true
    ): Bitmap? {
        // Any exception, including a decode failure, ends in a null result rather than propagating
        // to the caller.
        return try {
            val file = File(filePath)
            if (!file.exists()) return null
            
            if (shouldScale) {
                // å…ˆè¯»å–å°ºå¯¸è€Œä¸åŠ è½½å®Œæ•´å›¾ç‰‡
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // With inJustDecodeBounds set, this call allocates no pixels and only fills
                // outWidth and outHeight for the sample-size calculation.
                BitmapFactory.decodeFile(filePath, options)
                
                // è®¡ç®—åˆé€‚çš„é‡‡æ ·ç‡
                val inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)
                
                // ç”¨é‡‡æ ·ç‡é‡æ–°åŠ è½½å›¾ç‰‡
                val finalOptions = BitmapFactory.Options().apply {
                    this.inSampleSize = inSampleSize
                }
                
                // The second pass decodes at 1/inSampleSize of each dimension, so the aspect ratio
                // is kept.
                BitmapFactory.decodeFile(filePath, finalOptions)
            } else {
                // ä¿ç•™åŸå›¾ï¼Œä¸å‹ç¼©
                BitmapFactory.decodeFile(filePath)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * ä»ç¼“å­˜åŠ è½½ Bitmapï¼Œæ”¯æŒæŒ‡å®šå°ºå¯¸
     * @param context Context
     * @param url å›¾ç‰‡ URL
     * @param maxWidth æœ€å¤§å®½åº¦ï¼ˆåƒç´ ï¼‰
     * @param maxHeight æœ€å¤§é«˜åº¦ï¼ˆåƒç´ ï¼‰
     * @return Bitmap æˆ– null
     */
    fun getCachedBitmap(
        context: Context,
        url: String,
        maxWidth: Int = 400,
        maxHeight: Int = 400
    ): Bitmap? {
        // Always takes the scaling path, because shouldScale keeps its default of true.
        val cacheFile = File(getCacheDir(context), getCacheFileName(url))
        return if (cacheFile.exists()) {
            loadBitmapFromFile(cacheFile.absolutePath, maxWidth, maxHeight)
        } else {
            null
        }
    }

    /**
     * è®¡ç®—é€‚å½“çš„é‡‡æ ·ç‡ä»¥å‡å°‘å†…å­˜ä½¿ç”¨
     */
    internal fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Example: a 1600x1200 image with 400x400 bounds gives halves of 800 and 600. Factor 1
        // passes both checks and doubles to 2, then 600/2 = 300 is below 400, so the loop stops
        // and returns 2, decoding at about 800x600.
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1

        // An image already within both bounds keeps factor 1 and is decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // ä¿æŒå®½é«˜æ¯”è®¡ç®—inSampleSizeçš„å€¼ï¼Œè¯¥å€¼æ€»æ˜¯2çš„å¹‚
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun downloadImage(context: Context, url: String, onSuccess: (String) -> Unit, onError: (Exception) -> Unit) {
        cacheScope.launch(Dispatchers.IO) {
            try {
                // This fast path skips the shared map entirely when a non-empty file already
                // exists.
                if (isCached(context, url)) {
                    val cachedFile = getCachedFile(context, url)
                    if (cachedFile != null) {
                        onSuccess(cachedFile)
                        return@launch
                    }
                }

                // computeIfAbsent is atomic on ConcurrentHashMap, so callers that arrive together
                // for one URL get the same Deferred instead of starting separate downloads.
                val deferred = downloadingUrls.computeIfAbsent(url) {
                    cacheScope.async(Dispatchers.IO) {
                        try {
                            performDownload(context, url)
                        } finally {
                            // Removing the entry when the download finishes, even on failure,
                            // makes the next request check the disk or start a new attempt.
                            downloadingUrls.remove(url)
                        }
                    }
                }

                // await rethrows the download's exception, so every caller waiting on that
                // Deferred reaches onError.
                val filePath = deferred.await()
                onSuccess(filePath)
            } catch (e: Exception) {
                WidgetDebugUtils.logError("Failed to download image: $url", e)
                onError(e)
            }
        }
    }

    private suspend fun performDownload(context: Context, url: String): String {
        if (isCached(context, url)) {
            val cachedFile = getCachedFile(context, url)
            if (cachedFile != null) {
                return cachedFile
            }
        }

        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 10000

        val bitmap = try {
            connection.connect()
            // Any status other than 200 is treated as a failure before the body is read.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("Failed to download image: HTTP ${connection.responseCode}")
            }

            // The body is decoded straight from the stream; undecodable data yields null, which is
            // checked below.
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } finally {
            // disconnect runs whether decoding succeeded or threw.
            connection.disconnect()
        }
            
        if (bitmap == null) {
            throw IOException("Failed to decode image bitmap")
        }

        try {
            val cacheFile = File(getCacheDir(context), getCacheFileName(url))
            // The bitmap is re-encoded as JPEG at quality 70 whatever the source format or the
            // file-name extension.
            FileOutputStream(cacheFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
                out.flush()
            }
            
            // Clean cache if needed
            cleanCache(context)
            
            return cacheFile.absolutePath
        } finally {
            // ğŸ”‘ ç¡®ä¿ Bitmap ç»ˆç«¯å›æ”¶
            try {
                // Only the file path leaves this method, so the bitmap can be released once it has
                // been compressed.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            } catch (e: Exception) {
                WidgetDebugUtils.logError("Failed to recycle bitmap", e)
            }
        }
    }

    private fun cleanCache(context: Context) {
        try {
            val cacheDir = getCacheDir(context)
            val files = cacheDir.listFiles() ?: return
            
            // Example: 55 MB total, with the oldest files at 3 MB and then 4 MB. Deleting them
            // leaves 52 MB and then 48 MB, which is within 50 MB, so the loop stops.
            var currentSize = files.sumOf { it.length() }
            if (currentSize <= MAX_CACHE_SIZE) return

            // Sort by last modified (oldest first)
            files.sortBy { it.lastModified() }

            for (file in files) {
                if (currentSize <= MAX_CACHE_SIZE) break
                currentSize -= file.length()
                file.delete()
            }
        } catch (e: Exception) {
            WidgetDebugUtils.logError("Failed to clean cache", e)
        }
    }

    /**
     * Deletes the files inside the directory but keeps the directory itself; downloads already
     * running can still write new files afterward.
     */
    fun clearCache(context: Context) {
        try {
            val cacheDir = getCacheDir(context)
            cacheDir.listFiles()?.forEach { it.delete() }
        } catch (e: Exception) {
            WidgetDebugUtils.logError("Failed to clear cache", e)
        }
    }
}
