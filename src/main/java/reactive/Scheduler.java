package reactive;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    /**
     * This comes from the property in minutes, default 15, and is held in nanoseconds: 15 min =
     * 900,000,000,000 ns.
     */
    static final long driftToleranceNanos =
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));

    public lb.b_2 scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    public lb.b_2 schedule(Runnable run, long delay, TimeUnit unit) {
        // Each call creates its own worker, and the returned ScheduledRunnable holds on to it.
        Worker worker = createWorker();

        run = xb.a_2.q(run);
        ScheduledRunnable sch = new ScheduledRunnable(run, worker);
        worker.scheduleAfter(sch, delay, unit);
        return sch;
    }

    public abstract Worker createWorker();

    public abstract static class Worker implements lb.b_2 {

        public abstract lb.b_2 scheduleAfter(Runnable run, long delay, TimeUnit unit);

        public lb.b_2 schedule(Runnable run) {
            return scheduleAfter(run, 0, TimeUnit.NANOSECONDS);
        }

        public long now(TimeUnit unit) {
            // Wall-clock based, so the resolution is milliseconds in any unit; NANOSECONDS returns
            // millis * 1,000,000.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    static final class ScheduledRunnable implements lb.b_2, Runnable {

        final Runnable action;
        final Worker worker;
        Thread runner;

        ScheduledRunnable(Runnable action, Worker worker) {
            this.action = action;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Records the executing thread so that b() can tell whether it is being called from
            // inside the task.
            runner = Thread.currentThread();
            try {
                action.run();
            } finally {
                // Because b() sits in finally, it also runs when action throws.
                b();
                runner = null;
            }
        }

        @Override
        public void b() {
            // From the task's own thread with a vb.e_2 worker, g() is called; in every other case
            // worker.b() is.
            if (runner == Thread.currentThread() && worker instanceof vb.e_2) {
                ((vb.e_2) worker).g();
            } else {
                worker.b();
            }
        }
    }

}
