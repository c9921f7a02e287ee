/*
 * Decodes a source wrapper into a combined resource that holds either a bitmap or an animated GIF.
 * The `decode` entry point casts its input, borrows a byte array and always hands that array back,
 * even when decoding throws. When the source carries a stream, that stream is buffered with the
 * array, its header is sniffed under mark/reset, and the GIF decoder is tried first. Otherwise, or
 * when the GIF attempt yields null, the bitmap decoder is used. `getId` combines both decoders'
 * ids.
 */
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.f;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class c_2 implements ResourceDecoder {
    /**
     * Default header parser and stream factory. The public constructor gives them to every
     * instance it creates, and neither holds any per-call state.
     */
    private static final b a_4 = new b();
    private static final a b = new a();
    private final ResourceDecoder<f, Bitmap> c;
    private final BitmapPool e;
    private final ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.b> d;
    /**
     * Holds the id after the first `getId` call and is never cleared.
     */
    private String h;
    private final a g;
    private final b f;

    /**
     * Uses the shared default parser and stream factory.
     */
    public c_2(ResourceDecoder<f, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder, BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    /**
     * Package-private so that another header parser or stream factory can be supplied in place of
     * the defaults.
     */
    c_2(ResourceDecoder<f, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder, BitmapPool bitmapPool, b parser, a streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = streamFactory;
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        // The source must be an `f`, otherwise the cast throws `ClassCastException` before any
        // array is borrowed.
        return a((f) source, width, height);
    }

    public Resource<com.bumptech.glide.load.resource.c.a> a(f source, int width, int height) throws IOException {
        Resource<com.bumptech.glide.load.resource.c.a> result;
        com.bumptech.glide.d.a bytePool = com.bumptech.glide.d.a.a();
        byte[] byteArray = bytePool.b();
        try {
            com.bumptech.glide.load.resource.c.a decode = a(source, width, height, byteArray);
            // The array is handed back before wrapping, so it is no longer used once decoding has
            // finished.
            bytePool.a(byteArray);
            // A null `decode` means neither decoder produced anything, and the caller gets null
            // rather than an empty wrapper.
            if (decode != null) {
                result = new com.bumptech.glide.load.resource.c.b(decode);
            } else {
                result = null;
            }
            return result;
        } catch (Throwable th) {
            bytePool.a(byteArray);
            throw th;
        }
    }

    private com.bumptech.glide.load.resource.c.a a(f source, int width, int height, byte[] bufferBytes) throws IOException {
        // Only a non-null stream gets header sniffing. Without one, the bitmap decoder receives
        // the source unchanged.
        if (source.a() != null) {
            return b(source, width, height, bufferBytes);
        }
        return b(source, width, height);
    }

    // Sniffs the stream header; non-GIF data or a failed GIF decode falls back to the bitmap decoder.
    private com.bumptech.glide.load.resource.c.a b(f source, int width, int height, byte[] bufferBytes) throws IOException {
        InputStream bufferedStream = this.g.a(source.a(), bufferBytes);
        // Marking before the header read lets `reset` rewind up to 2048 bytes, so the decoders
        // that follow start from the first byte.
        bufferedStream.mark(2048);
        ImageHeaderParser.ImageType type = this.f.a(bufferedStream);
        bufferedStream.reset();
        com.bumptech.glide.load.resource.c.a result = null;
        // Any type other than GIF skips the GIF decoder entirely and goes straight to the bitmap
        // fallback below.
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bufferedStream, width, height);
        }
        // The fallback reads the same buffered stream, now rewound, paired with the original
        // `source.b()`, rather than the raw stream.
        return result == null ? b(new f(bufferedStream, source.b()), width, height) : result;
    }

    // A GIF with a single frame is wrapped as a plain bitmap resource.
    private com.bumptech.glide.load.resource.c.a a(InputStream bufferedStream, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.c.a result;
        // A null resource from the GIF decoder makes this method return null, which triggers the
        // bitmap fallback in the caller.
        Resource<com.bumptech.glide.load.resource.gif.b> decode = this.d.decode(bufferedStream, width, height);
        if (decode != null) {
            com.bumptech.glide.load.resource.gif.b gif = decode.get();
            // When `gif.e()` exceeds 1, the GIF resource fills the second slot of `a`. Otherwise
            // only the first slot is filled, with a bitmap resource.
            if (gif.e() > 1) {
                result = new com.bumptech.glide.load.resource.c.a(null, decode);
            } else {
                // `gif.b()` is wrapped together with the bitmap pool, giving the plain bitmap
                // resource for the first slot.
                Resource<Bitmap> frameResource = new com.bumptech.glide.load.resource.bitmap.b(gif.b(), this.e);
                result = new com.bumptech.glide.load.resource.c.a(frameResource, null);
            }
        } else {
            result = null;
        }
        return result;
    }

    private com.bumptech.glide.load.resource.c.a b(f source, int width, int height) throws IOException {
        // A null bitmap resource gives a null result, which `a(f, int, int)` passes on as a null
        // `Resource`.
        Resource<Bitmap> bitmapResource = this.c.decode(source, width, height);
        if (bitmapResource != null) {
            return new com.bumptech.glide.load.resource.c.a(bitmapResource, null);
        }
        return null;
    }

    @Override
    public String getId() {
        // The id is built once, with the GIF id first: ids "G" and "B" give "GB".
        if (this.h == null) {
            this.h = this.d.getId() + this.c.getId();
        }
        return this.h;
    }

    static class b {
        b() {
        }

        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            // A new parser is made for each call and reads straight from the stream it is given.
            // Rewinding is left to the caller's mark/reset.
            return new ImageHeaderParser(is).b();
        }
    }

    static class a {
        a() {
        }

        public InputStream a(InputStream toWrap, byte[] byteArray) {
            // The caller's array becomes the buffer, which is why the array is handed back only
            // after decoding finishes.
            return new RecyclableBufferedInputStream(toWrap, byteArray);
        }
    }
}
