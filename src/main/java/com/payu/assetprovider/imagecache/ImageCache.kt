package com.payu.assetprovider.imagecache

import android.graphics.Bitmap
import android.util.LruCache

import com.payu.assetprovider.model.ImageDetails

object ImageCache {
    @JvmField
    val maxMemory: Int

    @JvmField
    val cacheSize: Int

    @JvmField
    val cache: ImageDetailsLruCache

    init {
        maxMemory = minOf(Runtime.getRuntime().maxMemory(), Int.MAX_VALUE.toLong()).toInt()
        // One eighth of the heap limit, so a 256 MiB limit gives a 32 MiB budget.
        cacheSize = maxMemory / 8
        // sizeOf counts a bitmap's bytes, so this caps the bytes the bitmaps hold; other drawables
        // count one each.
        cache = ImageDetailsLruCache(cacheSize)
    }

    class ImageDetailsLruCache(maxSize: Int) : LruCache<String, ImageDetails>(maxSize) {
        override fun sizeOf(key: String, value: ImageDetails): Int = (value.drawable as? Bitmap)?.byteCount ?: 1
    }
}
