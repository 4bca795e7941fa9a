package reactive;

public abstract class Observable<T> {
    /**
     * Read once from the system property "rx2.buffer-size" (default 128), and clamped so that zero
     * or negative values become 1.
     */
    static final int bufferSize = Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());

    public static int getBufferSize() {
        return bufferSize;
    }

    public final Observable<T> buffer() {
        // Uses the shared default capacity, with no overflow error and with blocking on.
        return bufferWith(getBufferSize(), false, /* block: */ true);
    }

    public final Observable<T> bufferWith(int bufferSize, boolean overflowError, boolean block) {
        pb.b_2.d(bufferSize, "capacity");
        return xb.a_2.k(new sb.c_2<>(this, bufferSize, block, overflowError, pb.a_2.c));
    }

    public final Observable<T> hide() {
        return xb.a_2.k(new sb.d_2<T>(this));
    }

    public final Observable<T> serialize() {
        return xb.a_2.k(new sb.f_2<T>(this));
    }
}
