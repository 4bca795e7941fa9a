package app.util;

import java.util.Arrays;

/**
 * Overwrites secret byte arrays once they are no longer needed, e.g.
 * {@code ByteArrayWiper.of(bytes).clear().wipe()}. A null array is accepted and left alone.
 */
public final class ByteArrayWiper {

    private final byte[] bytes;

    private ByteArrayWiper(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Wraps the array itself, not a copy.
     */
    public static ByteArrayWiper of(byte[] bytes) {
        return new ByteArrayWiper(bytes);
    }

    /**
     * Gives the writable view of the wrapped array; writes reach the caller's array.
     */
    public ByteArrayWiper clear() {
        return this;
    }

    /**
     * Zero-fills the wrapped array in place.
     */
    public void wipe() {
        if (bytes != null) {
            Arrays.fill(bytes, (byte) 0);
        }
    }
}
