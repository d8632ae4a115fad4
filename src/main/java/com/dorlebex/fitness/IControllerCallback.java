/*
 * Carries controller events back across a Binder boundary, as either a single int or a byte array.
 * A caller holding an IBinder passes it through ControllerCallbackStub.asInterface, which returns
 * the local object when the binder is in-process and otherwise wraps it in
 * ControllerCallbackProxy. The proxy writes the interface token and the argument into a Parcel and
 * transacts with code 1 or 2. The receiving stub's onTransact checks that token, reads the
 * argument back and calls the matching method on the concrete subclass.
 */
package com.dorlebex.fitness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IControllerCallback extends IInterface {
    void onIntReceived(int event) throws RemoteException;

    void onBytesReceived(byte[] data) throws RemoteException;

    abstract class ControllerCallbackStub extends Binder implements IControllerCallback {

        /**
         * A null binder yields a null callback instead of a proxy, so code that reads an absent
         * binder gets null rather than an exception.
         */
        public static IControllerCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;

            IInterface iin = obj.queryLocalInterface("com.dorlebex.fitness.IControllerCallback");
            if (iin instanceof IControllerCallback)
                return (IControllerCallback) iin;
            else
                return new ControllerCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 and 2 must stay equal to the proxy's FIRST_CALL_TRANSACTION and
            // FIRST_CALL_TRANSACTION + 1; if they drift apart, an int event would be read as bytes
            // or fall through to the superclass.
            switch (code) {
                case 1:
                    data.enforceInterface("com.dorlebex.fitness.IControllerCallback");
                    int event = data.readInt();
                    onIntReceived(event);
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("com.dorlebex.fitness.IControllerCallback");
                    // createByteArray mirrors the proxy's writeByteArray, so a null array sent by
                    // the caller arrives here as null.
                    byte[] bytes = data.createByteArray();
                    onBytesReceived(bytes);
                    reply.writeNoException();
                    return true;

                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dorlebex.fitness.IControllerCallback");
                    return true;

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class ControllerCallbackProxy implements IControllerCallback {
            private IBinder remote;

            ControllerCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onIntReceived(int event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorlebex.fitness.IControllerCallback");
                    data.writeInt(event);
                    remote.transact(TRANSACTION_onIntReceived, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; the finally
                    // block still recycles both parcels when transact or this call throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBytesReceived(byte[] data) throws RemoteException {
                Parcel dataS = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    dataS.writeInterfaceToken("com.dorlebex.fitness.IControllerCallback");
                    dataS.writeByteArray(data);
                    // Flag 0 makes this a blocking two-way call, so the caller waits until the
                    // receiver's onBytesReceived has returned.
                    remote.transact(TRANSACTION_onBytesReceived, dataS, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    dataS.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private final static int TRANSACTION_onIntReceived = IBinder.FIRST_CALL_TRANSACTION;
            private final static int TRANSACTION_onBytesReceived = IBinder.FIRST_CALL_TRANSACTION + 1;
        }
    }
}
