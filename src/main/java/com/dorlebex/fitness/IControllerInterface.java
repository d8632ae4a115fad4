/*
 * Defines the command channel a client uses to drive a controller: sending numbered commands,
 * pushing task data, querying status and device info, stopping tasks and registering callbacks.
 * ControllerInterfaceStub attaches itself under the descriptor string in its constructor, so an
 * in-process lookup by that descriptor finds it. Its onTransact reads each incoming Parcel
 * according to transaction codes 1 to 7, calls the abstract method a concrete subclass supplies,
 * and writes a no-exception header followed by any return value. Callers must write arguments in
 * exactly the order each case reads them.
 */
package com.dorlebex.fitness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IControllerInterface extends IInterface {
    int sendCommand(int commandId, String params);

    long transferData(String taskId, String command, byte[] data, int totalLength);

    int getStatus();

    void stopTask(String taskId);

    void registerCallback(String s, IControllerCallback callback);

    String getDeviceInfo();

    void unregisterCallback(String s, IControllerCallback callback);

    abstract class ControllerInterfaceStub extends Binder implements IControllerInterface {
        public ControllerInterfaceStub() {
            attachInterface(this, "com.dorlebex.fitness.IControllerInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.dorlebex.fitness.IControllerInterface");
                    int commandId = data.readInt();
                    String params = data.readString();
                    int result = sendCommand(commandId, params);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;

                case 2:
                    data.enforceInterface("com.dorlebex.fitness.IControllerInterface");
                    // These four reads must follow the sender's write order (task id, command,
                    // payload, total length), because a Parcel is read sequentially and carries no
                    // field names.
                    String taskId = data.readString();
                    String command = data.readString();
                    byte[] bytes = data.createByteArray();
                    int totalLength = data.readInt();
                    long l = transferData(taskId, command, bytes, totalLength);
                    reply.writeNoException();
                    reply.writeLong(l);
                    return true;

                case 3:
                    data.enforceInterface("com.dorlebex.fitness.IControllerInterface");
                    int status = getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;

                case 4:
                    data.enforceInterface("com.dorlebex.fitness.IControllerInterface");
                    String id = data.readString();
                    stopTask(id);
                    reply.writeNoException();
                    return true;

                case 5:
                    data.enforceInterface("com.dorlebex.fitness.IControllerInterface");
                    String s = data.readString();
                    // The callback arrives as a raw binder and is wrapped by the callback stub's
                    // asInterface. An in-process caller gets its own object back, a remote caller
                    // gets a proxy, and a null binder becomes a null callback.
                    IControllerCallback callback = IControllerCallback.ControllerCallbackStub.asInterface(data.readStrongBinder());
                    registerCallback(s, callback);
                    reply.writeNoException();
                    return true;

                case 6:
                    data.enforceInterface("com.dorlebex.fitness.IControllerInterface");
                    String s1 = data.readString();
                    // The callback is built the same way as in case 5, so a remote caller's
                    // callback arrives as a new proxy object. Only asBinder, which returns the
                    // same underlying binder, matches between the register and unregister calls.
                    IControllerCallback callback1 = IControllerCallback.ControllerCallbackStub.asInterface(data.readStrongBinder());
                    unregisterCallback(s1, callback1);
                    reply.writeNoException();
                    return true;

                case 7:
                    data.enforceInterface("com.dorlebex.fitness.IControllerInterface");
                    String deviceInfo = getDeviceInfo();
                    reply.writeNoException();
                    reply.writeString(deviceInfo);
                    return true;

                // Answers with the descriptor string and reads no token or arguments.
                case 1598968902:
                    reply.writeString("com.dorlebex.fitness.IControllerInterface");
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
