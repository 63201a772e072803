/*
 * Fetches the advertising id and the limit-ad-tracking flag from the Google Play services
 * advertising-id service over raw binder calls. getAdvertisingIdInfo binds the service and then
 * blocks on the connection's one-slot queue until onServiceConnected hands over the binder. It
 * then makes two synchronous transactions through transact, id first and flag second, and unbinds
 * in a finally block. The main-thread check matters because connection callbacks arrive on the
 * main thread, so blocking that thread in take() would wait forever.
 */
package com.garnoro.libhuskycom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the advertising id from Google Play services' advertising-id service. It blocks while the
 * service binds, so it refuses the main thread.
 */
public class AdvertisingIdClient {
    /**
     * Must equal the descriptor the remote service checks at the start of each transaction, or the
     * call is rejected.
     */
    private static final String INTERFACE_TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Codes of the remote methods: 1 replies with the id string, 2 with the flag as an int.
     */
    private static final int TRANSACTION_GET_ID = 1;
    private static final int TRANSACTION_IS_LIMIT_AD_TRACKING = 2;

    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false return means no matching service was found, so the method fails before it waits
        // on the queue.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            IBinder binder = connection.queue.take();
            String id = transact(binder, TRANSACTION_GET_ID).readString();
            // Any nonzero int counts as true, so 1 gives true and 0 gives false.
            boolean limit = transact(binder, TRANSACTION_IS_LIMIT_AD_TRACKING).readInt() != 0;
            return new AdInfo(id, limit);
        } finally {
            context.unbindService(connection);
        }
    }

    private static Parcel transact(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(INTERFACE_TOKEN);
            if (code == TRANSACTION_IS_LIMIT_AD_TRACKING) {
                // Only the flag call carries an argument, the int 1, written after the token.
                data.writeInt(1);
            }
            binder.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply; on success it leaves the
            // reply positioned at the result the caller reads.
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }

    private static final class AdServiceConnection implements ServiceConnection {
        /**
         * Capacity one: offer never blocks, and a second binder delivered before take() is
         * dropped.
         */
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            queue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
