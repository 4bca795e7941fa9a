/*
 * Adapts any source of this type, itself a Reactive Streams Publisher, into RxJava 2 Flowables.
 * Each operator wraps this with Flowable.fromPublisher, applies one RxJava operator and passes the
 * result through RxJavaPlugins.onAssembly, so installed assembly hooks see it.
 */
package reactive;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableHide;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import io.reactivex.internal.operators.flowable.FlowableSerialized;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Publisher;

public abstract class Observable<T> implements Publisher<T> {
    /**
     * Read once at class load from the rx2.buffer-size system property, 128 by default; Math.max
     * raises zero or negative values to 1, so a property of 0 gives 1.
     */
    static final int bufferSize = Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());

    public static int getBufferSize() {
        return bufferSize;
    }

    public final Flowable<T> buffer() {
        return bufferWith(getBufferSize(), false, /* block: */ true);
    }

    public final Flowable<T> bufferWith(int bufferSize, boolean overflowError, boolean block) {
        // A zero or negative size throws IllegalArgumentException before anything is built.
        ObjectHelper.verifyPositive(bufferSize, "capacity");
        return RxJavaPlugins.onAssembly(new FlowableOnBackpressureBuffer<>(Flowable.fromPublisher(this), bufferSize, block, overflowError, Functions.EMPTY_ACTION));
    }

    public final Flowable<T> hide() {
        return RxJavaPlugins.onAssembly(new FlowableHide<T>(Flowable.fromPublisher(this)));
    }

    public final Flowable<T> serialize() {
        return RxJavaPlugins.onAssembly(new FlowableSerialized<T>(Flowable.fromPublisher(this)));
    }
}
