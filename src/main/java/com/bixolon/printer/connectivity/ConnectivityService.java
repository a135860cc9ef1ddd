/*
 * Tracks a connection's state for a connect thread and a connected thread and reports each state
 * change and failure to a Handler. Reads and changes of mState are synchronized on the service.
 * stop() cancels whichever thread exists and resets the state to 0. connectionFailed and
 * connectionLost each post a toast message and then call stop(). write copies the connected thread
 * under the lock and writes outside it.
 */
package com.bixolon.printer.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bixolon.printer.BixolonPrinter;

public abstract class ConnectivityService {
    private static final String TAG = ConnectivityService.class.getSimpleName();
    protected static final boolean D = BixolonPrinter.D;
    protected final Handler mHandler;
    protected int mState = 0;
    protected ConnectThread mConnectThread;
    protected ConnectedThread mConnectedThread;


    ConnectivityService(Handler handler) {
        mHandler = handler;
    }

    /**
     * Message 1 is sent only when the state actually changes, so a repeated setState(0) sends
     * nothing. The new state goes in arg1 and arg2 is fixed at -1.
     */
    protected synchronized void setState(int state) {
        if (D) Log.d(TAG, "setState() " + mState + " -> " + state);
        if (mState != state) {
            mState = state;
            // message 1: state change
            mHandler.obtainMessage(1, state, -1).sendToTarget();
        }
    }

    synchronized int getState() {
        return mState;
    }

    /**
     * The fields are nulled after cancel, so a second stop() skips both threads and its
     * setState(0) is then a no-op.
     */
    synchronized void stop() {
        if (D) Log.d(TAG, "stop");
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        setState(0);
    }

    void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            // only write while connected (state 2)
            if (mState != 2) return;
            r = mConnectedThread;
        }
        // The write runs outside the service lock, so a write that blocks cannot keep stop() from
        // cancelling the connection.
        r.write(out);
    }

    /**
     * Message 5 goes to the same handler before stop() posts the state change, so the handler
     * receives the toast text first.
     */
    protected void connectionFailed() {
        Message msg = mHandler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        stop();
    }

    protected void connectionLost() {
        Message msg = mHandler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Device connection was lost");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        stop();
    }

    protected abstract class ConnectThread extends Thread {
        abstract void cancel();
    }

    protected abstract class ConnectedThread extends Thread {

        abstract void write(final byte[] buffer);

        abstract void cancel();
    }
}
