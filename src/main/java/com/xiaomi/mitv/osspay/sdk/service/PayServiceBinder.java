/*
 * Binds to the remote pay service on a pool thread and hands control to the subclass once it is
 * connected. The call order is start, then run, then bindPayService, then onServiceConnected,
 * which converts the binder and calls onConnected before unbinding immediately. Bind failures,
 * remote exceptions and unexpected disconnects are all reported as exceptions on the shared
 * future. Both future and serviceAction must be set before start, since both are used during
 * binding.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.mitv.aidl.pay.IPayService;
import com.xiaomi.mitv.aidl.pay.PayServiceStub;
import com.xiaomi.mitv.osspay.sdk.exception.PayServiceException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class PayServiceBinder implements ServiceConnection,Runnable {

    String serviceAction;
    protected IPayService payService;
    protected PayFuture future;

    private Context context;
    /**
     * Shared by all binders. A cached pool reuses idle threads and creates new ones as needed.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Binds on a pool thread.
     */
    void start(Context context) {
        this.context = context;
        executor.execute(this);
    }

    protected void bindPayService() {

        Intent proxyIntent = new Intent(serviceAction);
        // From Android 5.0 onward the intent is pinned to the pay service package. Earlier
        // releases bind with the implicit action alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * after android 5.0, bindService require an explicit intent
             */
            proxyIntent.setPackage("com.xiaomi.mitv.pay");
        }

        // bindService returns false when nothing can be bound. The future then fails at once, so
        // waiters are not left blocked.
        if (!context.bindService(proxyIntent, this, Context.BIND_AUTO_CREATE)) {
            future.setException(new PayServiceException("bind to service failed"));
            unbindPayService();
            Log.i("PayServiceManager", "bind service failed");
        }
    }

    protected void unbindPayService() {

        // Unbinding can happen more than once, for example in onServiceConnected and again on
        // disconnect. The resulting IllegalArgumentException is swallowed.
        try {
            Log.i("PayServiceManager", "unbind service called.");
            context.unbindService(this);

        } catch (Exception e) {

        }
    }

    protected abstract void onConnected() throws RemoteException;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        Log.d("PayServiceManager", "onServiceConnected");
        try {
            payService = PayServiceStub.asInterface(iBinder);
            onConnected();
        } catch (RemoteException e) {
            future.setException(e);
        } finally {
            // The connection is dropped as soon as onConnected returns. The request must therefore
            // be issued inside onConnected, and its result must return through the callback handed
            // to the service.
            unbindPayService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

        Log.w("PayServiceManager", "onServiceDisconnected");
        // The exception is set only while the future is incomplete, so a result that already
        // arrived is not replaced.
        if(!future.isDone()) {
            Log.e("PayServiceManager", "service disconnected, but task is not completed");
            future.setException(new PayServiceException("active pay service exits unexpectedly"));
        }

        unbindPayService();
        payService = null;
    }

    @Override
    public void run() {

        bindPayService();
    }
}
