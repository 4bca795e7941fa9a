/*
 * Checks that a ResultReceiver written to a Parcel and read back through CREATOR still reaches the
 * original. The anonymous original stores the result code in the bundle it is handed, and the test
 * calls the copy's receiver field directly.
 */
package app.result;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    @Test
    public void resultSentThroughAParcelledCopyReachesTheOriginal() {
        // A one-element array lets the anonymous subclass hand back the bundle it received, since
        // a captured local must be effectively final.
        Bundle[] got = new Bundle[1];
        ResultReceiver original = new ResultReceiver(Parcel.obtain()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                resultData.putInt("code", resultCode);
                got[0] = resultData;
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        copy.receiver.onReceiveResult(7, new Bundle());
        assertEquals(7, got[0].getInt("code"));
    }
}
