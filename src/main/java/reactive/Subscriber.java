/*
 * Declares the four RxJava Observer callbacks again, with a Disposable passed in at subscription.
 */
package reactive;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface Subscriber<T> extends Observer<T> {
    void onNext(T t);

    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable s);
}
