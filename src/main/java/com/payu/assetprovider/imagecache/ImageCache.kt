package com.payu.assetprovider.imagecache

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
        // Without a sizeOf override, LruCache counts entries, so this caps the entry count, not
        // bytes.
        cache = ImageDetailsLruCache(cacheSize)
    }

    class ImageDetailsLruCache(maxSize: Int) : LruCache<String, ImageDetails>(maxSize)
}
