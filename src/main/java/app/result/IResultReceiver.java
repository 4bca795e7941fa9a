/*
 * Binder interface that delivers a result code and a Bundle across processes. Stub is the
 * receiving side: it unpacks incoming transactions and calls onReceiveResult. Proxy is the sending
 * side: it packs the same values into a Parcel and transacts on a remote binder. asInterface
 * chooses between the two. Both sides must agree on DESCRIPTOR, the transaction code, and the
 * write order of code, presence flag and Bundle.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    public void onReceiveResult(int resultCode, Bundle resultData);


    public static abstract class Stub extends Binder implements IResultReceiver{

        //每一个binder 设计之处构造方法的时候执行 attachInterface(this, DESCRIPTOR)  属性DESCRIPTOR 传入 自己创建的描述字符串
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        //asInterface 静态方法叫asInterface  参数为IBinder
        //先获取接口
        public static IResultReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                //这里远程对象如果是本地接口 那就直接返回
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // For a Stub in this process, attachInterface has registered it under DESCRIPTOR,
                // so queryLocalInterface returns it and calls reach the object directly without
                // marshalling.
                if (iin != null && iin instanceof IResultReceiver) {
                    return (IResultReceiver)iin;
                } else {
                    //这里是远程接口 就先创建一个代理 利用这个代理远程
                    return new IResultReceiver.Stub.Proxy(obj);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only ordinary call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION lie outside this range and skip the check. enforceInterface
            // throws when the token differs from DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onReceiveResult:
                    int _arg0 = data.readInt();
                    // Reads the presence flag that Proxy wrote, then the Bundle if the flag is
                    // non-zero. A flag of 0 gives null.
                    Bundle _arg1 = ParcelUtils.readParcelable(data, Bundle.CREATOR);

                    this.onReceiveResult(_arg0, _arg1);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private static class Proxy implements IResultReceiver {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(IResultReceiver.Stub.DESCRIPTOR);
                    _data.writeInt(resultCode);
                    // The leading 1 or 0 tells the reader whether a Bundle follows, so a null
                    // result crosses as just the flag.
                    if (resultData != null) {
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags of 0 make this a two-way call, so transact blocks until the remote
                    // onTransact returns.
                    remote.transact(IResultReceiver.Stub.TRANSACTION_onReceiveResult, _data, _reply, 0);
                } catch (RemoteException e) {
                    // Wrapped because the interface method declares no checked exceptions.
                    throw new RuntimeException(e);
                } finally {
                    _reply.readException();

                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Equals FIRST_CALL_TRANSACTION, so it falls inside the range where onTransact enforces
         * the interface token.
         */
        static final int TRANSACTION_onReceiveResult = IBinder.FIRST_CALL_TRANSACTION;

        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
    }

    class ParcelUtils {
       // ParcelUtils实现了  读  bundle 对象
       private static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }
    }
}
