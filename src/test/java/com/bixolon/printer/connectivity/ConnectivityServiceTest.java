/*
 * Checks that stop() on the connectivity service returns while a write is stuck in the connected
 * thread. A stub thread's write waits on a latch that only its own cancel() releases, so stop()
 * can return only if it calls cancel() and does not wait for the write to finish. The test also
 * needs the writer thread to end and the service state to read 0 afterwards.
 */
package com.bixolon.printer.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityServiceTest {

    /** A printer that stalls: the write blocks until the connection is cancelled. */
    @Test
    public void stopCancelsAConnectionWhoseWriteIsBlocked() throws Exception {
        CountDownLatch writing = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        ConnectivityService service = new ConnectivityService(new Handler(Looper.getMainLooper())) {};
        // The anonymous thread replaces write and cancel, so no socket is involved. The writing
        // latch tells the test that the write has begun, and the cancelled latch is what lets the
        // write return.
        service.mConnectedThread = service.new ConnectedThread() {
            void write(byte[] buffer) {
                writing.countDown();
                try {
                    cancelled.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            void cancel() {
                cancelled.countDown();
            }
        };
        // The state is set to 2 before writing, and the last assertion expects stop() to leave it
        // at 0.
        service.setState(2);
        Thread writer = new Thread(() -> service.write(new byte[]{1}));
        writer.start();
        assertTrue(writing.await(5, TimeUnit.SECONDS));
        Thread stopper = new Thread(service::stop);
        stopper.start();
        stopper.join(5000);
        // The stopper's liveness is read before the latch is released by hand. A stop() that hangs
        // then still frees the writer, so the test fails cleanly rather than blocking.
        boolean stuck = stopper.isAlive();
        cancelled.countDown();
        assertFalse(stuck);
        writer.join(5000);
        assertFalse(writer.isAlive());
        assertEquals(0, service.getState());
    }
}
