/*
 * Checks WorkerPool from getOrCreate. Submitted tasks run on the pool's workers, which call
 * onResult with execute's return value or onError with the exception it threw. After shutdown,
 * peekInstance gives null. The second test shuts the pool down while a task sleeps, then checks
 * that a task submitted from inside that interrupted task never runs.
 */
package com.valrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkerPoolTest {

    @Test
    public void workersRunTasksAndReportResultsAndErrors() throws Exception {
        // One count per callback, so the test thread waits until both workers have reported.
        final CountDownLatch done = new CountDownLatch(2);
        final Object[] outcome = new Object[2];
        // The same instance is kept so that assertSame can prove onError got the thrown exception
        // itself, not a wrapper.
        final Exception failure = new Exception("failed");
        WorkerPool pool = WorkerPool.getOrCreate(2, true);
        pool.submit(new Task() {
            @Override
            public Object execute() {
                return "result";
            }

            @Override
            public void onResult(Object result) {
                outcome[0] = result;
                done.countDown();
            }
        });
        pool.submit(new Task() {
            @Override
            public Object execute() throws Exception {
                throw failure;
            }

            @Override
            public void onError(Exception e) {
                outcome[1] = e;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("result", outcome[0]);
        assertSame(failure, outcome[1]);

        // The end marker stops the worker that takes it; shutdown stops the rest.
        pool.submit(Task.END_MARKER);
        pool.shutdown();
        // After shutdown the pool is no longer available through peekInstance.
        assertNull(WorkerPool.peekInstance());
    }

    @Test
    public void taskSubmittedWhileThePoolShutsDownIsRefused() throws Exception {
        final WorkerPool pool = WorkerPool.getOrCreate(2, true);
        final CountDownLatch started = new CountDownLatch(1);
        final boolean[] followUpRan = new boolean[1];
        pool.submit(new Task() {
            @Override
            public Object execute() {
                started.countDown();
                try {
                    // Sleeps long enough that, in practice, only the interrupt from shutdown ends
                    // it within the test.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // shutdown has stopped this worker: the task queues its follow-up
                    pool.submit(new Task() {
                        @Override
                        public Object execute() {
                            followUpRan[0] = true;
                            return null;
                        }
                    });
                }
                return null;
            }
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // Shutdown runs on its own thread so that the test can bound the wait with join(10000) and
        // detect a hang through isAlive.
        Thread shutdown = new Thread(pool::shutdown);
        shutdown.start();
        shutdown.join(10000);
        assertFalse(shutdown.isAlive());
        // The follow-up task, submitted while the pool was shutting down, must not have run.
        assertFalse(followUpRan[0]);
    }
}
