/*
 * Parcelable result callback. Writing it to a Parcel sends the binder of a ForwardingStub. The
 * copy read on the other side wraps that binder in receiver, so calls made on it reach the stub
 * and then the original object's onReceiveResult. Subclasses override onReceiveResult to handle
 * results, and the base method does nothing.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    final boolean local;
    final Handler handler;
    IResultReceiver receiver;

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        //反序列化的实现
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    /**
     * Sets handler to null, so a ForwardingStub later created for this instance calls
     * onReceiveResult directly on the thread that invoked the stub instead of posting to a
     * Handler.
     */
    ResultReceiver(Parcel in) {
        this.local = false;
        this.handler = null;
        this.receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }


    protected void onReceiveResult(int resultCode, Bundle resultData) {//调用结果的
    }

    @Override
    public int describeContents() {//内容描述
        return 0;
    }

    //序列化
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Synchronized so that concurrent writes create a single ForwardingStub and every Parcel
        // carries the same binder.
        synchronized(this) {
            if (this.receiver == null) {
                this.receiver = new ResultReceiver.ForwardingStub();
            }

            out.writeStrongBinder(this.receiver.asBinder());//写入远程
        }
    }


    class ForwardingStub extends IResultReceiver.Stub {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }

        }
    }


    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }
}
