package deviceservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.FileDescriptor;

/**
 * Stand-in for the process boundary between the app and the terminal's device service
 * (package com.brirara.apiservice): a binder as the other side sees it. It answers no local
 * interface, so Stub.asInterface gives the Proxy, and every call goes through Proxy.transact,
 * the Parcels and the service Stub's onTransact.
 */
public class Remote implements IBinder {

    private final Binder target;

    private Remote(Binder target) {
        this.target = target;
    }

    /** The binder of an object living on the other side; null stays null. */
    public static IBinder of(IBinder binder) {
        if (binder == null || binder instanceof Remote) {
            return binder;
        }
        return new Remote((Binder) binder);
    }

    /** The binder of an interface object living on the other side, e.g. an app's listener. */
    public static IBinder ofListener(IInterface object) {
        return object == null ? null : of(object.asBinder());
    }

    @Override
    public String getInterfaceDescriptor() {
        return target.getInterfaceDescriptor();
    }

    /**
     * Always true, unlike an Android BinderProxy, which gives false once the other process has
     * died.
     */
    @Override
    public boolean pingBinder() {
        return true;
    }

    @Override
    public boolean isBinderAlive() {
        return true;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) {
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) {
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return target.transact(code, data, reply, flags);
    }

    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             android.os.ShellCallback shellCallback, android.os.ResultReceiver resultReceiver) {
    }

    /**
     * Ignores the recipient, which is never called, unlike an Android BinderProxy.
     */
    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return true;
    }
}
