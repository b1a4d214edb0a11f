/*
 * Feeds ijkplayer a media source read from a content Uri. create opens an AssetFileDescriptor
 * through the ContentResolver. getSize reads the whole stream into memory on its first call and
 * returns the descriptor's length. readAt then copies from that in-memory array, so getSize must
 * run before readAt. close releases the descriptor and drops the bytes.
 */
package com.lannero.music.core.ijkplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class RawDataSourceProvider implements IMediaDataSource {
    private byte[] mMediaBytes;
    private AssetFileDescriptor mDescriptor;

    private RawDataSourceProvider(AssetFileDescriptor descriptor) {
        this.mDescriptor = descriptor;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size)  {
        // Returning -1 tells the caller that the position lies past the last byte.
        if (position >= mMediaBytes.length) {
            return -1;
        }
        // Near the end the count is clipped. Example: length 100, position 90, size 20 gives size
        // 10, copying bytes 90 to 99.
        if (position + size >= mMediaBytes.length) {
            size = (int) (mMediaBytes.length - position);
            if (size > buffer.length) {
                size = buffer.length;
            }
        }

        System.arraycopy(mMediaBytes, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize()  throws IOException{
        // The reported size comes from the descriptor, not from the length of the array read
        // below.
        long size = mDescriptor.getLength();
        if (mMediaBytes == null) {
            mMediaBytes = readBytes(mDescriptor.createInputStream());
        }
        return size;
    }

    @Override
    public void close() throws IOException {
        if (mDescriptor != null) {
            mDescriptor.close();
        }
        mDescriptor = null;
        mMediaBytes = null;
    }

    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        // Reads in 1024-byte chunks until read returns -1, collecting them in a growable buffer.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Prints the stack trace and returns null when the Uri cannot be opened, so callers must check
     * the result.
     */
    public static RawDataSourceProvider create(Context context, Uri uri) {
        RawDataSourceProvider raw=null;
        try {
            ContentResolver resolver=context.getContentResolver();
            AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
            raw = new RawDataSourceProvider(descriptor);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return raw;
    }


}
