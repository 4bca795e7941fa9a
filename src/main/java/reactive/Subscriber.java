package reactive;

/**
 * These are the callbacks through which items, completion and errors reach a consumer.
 */
public interface Subscriber<T> {
    void onNext(T t);

    void onComplete();

    void onError(Throwable e);

    void onSubscribe(lb.b_2 s);
}
