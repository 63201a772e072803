/*
 * Stand-in for Google Play services' advertising-id service, which belongs to the device: it
 * answers the id (made once) and the limit-ad-tracking flag (off). Register it for the intent
 * com.google.android.gms.ads.identifier.service.START the way the device provides it.
 */
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    public static final String ID = UUID.randomUUID().toString();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(ID);
        } else {
            reply.writeInt(0);
        }
        return true;
    }
}
