/*
 * Declares one callback that receives a Subscriber of T or any supertype.
 */
package reactive;

public interface OnSubscribe<T> {
    void subscribeActual(Subscriber<? super T> t);
}
