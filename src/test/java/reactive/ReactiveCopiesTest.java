/*
 * Checks two of the package's own reactive types against RxJava. In the first test, an
 * Observable's subscribe hands its subscriber to a Flowable of 1 and 2, and the items and
 * completion must come through hide().toObservable(). In the second, a Scheduler's scheduleDirect
 * must run the task on the worker it creates and leave the returned Disposable disposed.
 */
package reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import timing.TickListener;

public class ReactiveCopiesTest {

    @Test
    public void subscriberReceivesWhatTheCopiedObservableEmits() {
        // Items, the "done" marker and any error all land here in arrival order, so one equality
        // check covers order, completion and the absence of errors.
        List<Object> got = new ArrayList<>();
        Observable<Integer> source = new Observable<Integer>() {
            @Override
            public void subscribe(org.reactivestreams.Subscriber<? super Integer> s) {
                // Flowable.just emits 1, 2 and then completes on the calling thread, so the list
                // is full before the assertion runs.
                Flowable.just(1, 2).subscribe(s);
            }
        };
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            public void onNext(Integer t) { got.add(t); }
            public void onComplete() { got.add("done"); }
            public void onError(Throwable e) { got.add(e); }
            public void onSubscribe(Disposable s) {}
        };
        // As in ElectionRepository, the Subscriber goes to the real Observable as its Observer.
        source.hide().toObservable().subscribe(subscriber);
        assertEquals(List.of(1, 2, "done"), got);
    }

    @Test
    public void scheduledTaskRunsThenDisposesItsWorker() {
        // Runs each task at once inside scheduleAfter and returns itself as the task's Disposable,
        // so a disposal of the task shows up in the disposed flag.
        class Immediate extends Scheduler.Worker {
            boolean disposed;
            public Disposable scheduleAfter(Runnable run, long delay, TimeUnit unit) {
                run.run();
                return this;
            }
            public void dispose() { disposed = true; }
            public boolean isDisposed() { return disposed; }
        }
        Immediate worker = new Immediate();
        Scheduler scheduler = new Scheduler() {
            public Worker createWorker() { return worker; }
        };
        // The array lets the lambda write the value. Starting at -1 means the check below passes
        // only if the listener ran with a positive time from worker.now.
        long[] ticked = {-1};
        TickListener listener = tick -> ticked[0] = tick;
        Disposable task =
                scheduler.scheduleDirect(() -> listener.tick(worker.now(TimeUnit.MILLISECONDS)));
        assertTrue(ticked[0] > 0);
        // Only dispose() sets the flag, so this passes only if scheduleDirect disposed the worker
        // after the task ran.
        assertTrue(task.isDisposed());
    }
}
