/*
 * Supplies the load-provider pieces for the combined bitmap-or-GIF resource, built from a bitmap
 * provider and a GIF provider. One `c_2` source decoder is created from both providers' source
 * decoders, and the cache decoder wraps that same instance. The result encoder is built from both
 * providers' encoders, and source data is encoded by the bitmap provider alone. The four getters
 * return objects fixed at construction.
 */
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.f;
import com.bumptech.glide.load.resource.gif.b;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

public class g implements DataLoadProvider<f, a> {
    private final ResourceDecoder<File, a> a;
    private final ResourceEncoder<a> c;
    private final ResourceDecoder<f, a> b;
    private final Encoder<f> d;

    public g(DataLoadProvider<f, Bitmap> bitmapProvider, DataLoadProvider<InputStream, b> gifProvider, BitmapPool bitmapPool) {
        c_2 sourceDecoder = new c_2(bitmapProvider.getSourceDecoder(), gifProvider.getSourceDecoder(), bitmapPool);
        // The cache decoder wraps the same `sourceDecoder` instance that `getSourceDecoder`
        // returns.
        this.a = new com.bumptech.glide.load.resource.b.c_2<>(new e(sourceDecoder));
        this.b = sourceDecoder;
        this.c = new d(bitmapProvider.getEncoder(), gifProvider.getEncoder());
        // Only the bitmap provider's source encoder is used, so source data is written the same
        // way whatever type it decodes to.
        this.d = bitmapProvider.getSourceEncoder();
    }

    @Override
    public ResourceDecoder<File, a> getCacheDecoder() {
        return this.a;
    }

    @Override
    public ResourceDecoder<f, a> getSourceDecoder() {
        return this.b;
    }

    @Override
    public Encoder<f> getSourceEncoder() {
        return this.d;
    }

    @Override
    public ResourceEncoder<a> getEncoder() {
        return this.c;
    }
}
