package reactive;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    /**
     * This comes from the property in minutes, default 15, and is held in nanoseconds: 15 min =
     * 900,000,000,000 ns.
     */
    static final long driftToleranceNanos =
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // Each call creates its own worker, and the returned ScheduledRunnable holds on to it.
        Worker worker = createWorker();

        run = RxJavaPlugins.onSchedule(run);
        ScheduledRunnable sch = new ScheduledRunnable(run, worker);
        worker.scheduleAfter(sch, delay, unit);
        return sch;
    }

    public abstract Worker createWorker();

    public abstract static class Worker implements Disposable {

        public abstract Disposable scheduleAfter(Runnable run, long delay, TimeUnit unit);

        public Disposable schedule(Runnable run) {
            return scheduleAfter(run, 0, TimeUnit.NANOSECONDS);
        }

        public long now(TimeUnit unit) {
            // Wall-clock based, so the resolution is milliseconds in any unit; NANOSECONDS returns
            // millis * 1,000,000.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    static final class ScheduledRunnable implements Disposable, Runnable {

        final Runnable action;
        final Worker worker;
        Thread runner;

        ScheduledRunnable(Runnable action, Worker worker) {
            this.action = action;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Records the executing thread so that dispose() can tell whether it is being called
            // from inside the task.
            runner = Thread.currentThread();
            try {
                action.run();
            } finally {
                // Because dispose() sits in finally, it also runs when action throws.
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // From the task's own thread with a NewThreadWorker worker, shutdown() is called; in
            // every other case worker.dispose() is.
            if (runner == Thread.currentThread() && (Object) worker instanceof NewThreadWorker) {
                ((NewThreadWorker) (Object) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }

}
