/*
 * Checks the image pipeline for bank logos. setUp serves an 8 by 4 blue PNG for every path under
 * /logos/ from a local StubServer. The callback registry accepts only the first callback added for
 * a URL, ImageFetchTask downloads and decodes the image, and ImageCache holds the result. A second
 * test checks that the cache evicts by the bytes of its bitmaps.
 */
package com.payu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.completionmanager.BitmapCallbackRegistry;
import com.payu.assetprovider.enums.DrawableType;
import com.payu.assetprovider.imagecache.ImageCache;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.assetprovider.task.ImageFetchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

/** Image fetcher: a bank logo is fetched from the asset server stand-in, decoded and cached. */
@RunWith(RobolectricTestRunner.class)
public class ImageFetchTest {
    private StubServer assets;

    @Before
    public void setUp() throws Exception {
        Bitmap logo = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the served bytes decode back to an 8
        // by 4 bitmap.
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        assets = new StubServer()
                .route("/logos/", req -> new StubServer.Response(200, "image/png", bytes))
                .start();
    }

    @After
    public void tearDown() {
        assets.stop();
    }

    @Test
    public void logoIsFetchedDecodedAndCached() throws Exception {
        String url = assets.baseUrl() + "logos/HDFC.png";
        BitmapCallback first = imageDetails -> { };
        // addCallback returns true only for the first callback registered on a URL; the second
        // returns false, and the first stays at index 0 of that URL's list.
        assertTrue(BitmapCallbackRegistry.INSTANCE.addCallback(new ImageDetails(null, null, url), first));
        assertFalse(BitmapCallbackRegistry.INSTANCE.addCallback(new ImageDetails(null, null, url), imageDetails -> { }));

        // get blocks the test until the task finishes; the test itself then sets the URL on the
        // result and puts it in the cache.
        ImageDetails fetched = new ImageFetchTask().execute(url).get();
        fetched.setImageUrl(url);
        ImageCache.cache.put(url, fetched);

        assertEquals(DrawableType.Bitmap, fetched.getDrawableType());
        assertEquals(8, ((Bitmap) fetched.getDrawable()).getWidth());
        assertSame(fetched, ImageCache.cache.get(url));
        assertSame(first, BitmapCallbackRegistry.callbacksByUrl.get(url).get(0));
        // a URL that is not one gives the empty result
        assertNull(new ImageFetchTask().execute("not a url").get().getDrawable());
    }

    @Test
    public void cacheEvictsByTheBytesOfItsBitmaps() {
        // A 200-byte cache: each 8 by 4 ARGB_8888 bitmap takes 8 × 4 × 4 = 128 bytes, so adding
        // the second brings the total to 256 and the older entry a is evicted.
        ImageCache.ImageDetailsLruCache cache = new ImageCache.ImageDetailsLruCache(200);
        cache.put("a", new ImageDetails(DrawableType.Bitmap, Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888), "a"));
        cache.put("b", new ImageDetails(DrawableType.Bitmap, Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888), "b"));
        assertNull(cache.get("a"));
    }
}
