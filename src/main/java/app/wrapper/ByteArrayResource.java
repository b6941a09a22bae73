/*
 * Glide resource over a byte array. It rejects null at construction, reports the array length as
 * its size, and has a recycle that frees nothing, so the array stays usable afterwards.
 */
package app.wrapper;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * 描述: 字节数组资源
 */
public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;
    public ByteArrayResource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
