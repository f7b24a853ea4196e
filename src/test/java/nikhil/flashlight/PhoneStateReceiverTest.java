/*
 * Calls PhoneStateReceiver.onReceive directly and reads back what it broadcast. Each call state
 * must come out as one broadcast named "broadCastName" with its numeric code, and an intent
 * without a state must send nothing.
 */
package nikhil.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Intent> callStatesFor(Intent phoneState) {
        // Cleared first, so only this call's broadcasts are returned.
        shadowOf(app).clearBroadcastIntents();
        // The application itself is the context, so its broadcasts are logged on its shadow.
        new PhoneStateReceiver().onReceive(app, phoneState);
        return shadowOf(app).getBroadcastIntents();
    }

    private String callStateFor(String state) {
        List<Intent> sent = callStatesFor(new Intent().putExtra(TelephonyManager.EXTRA_STATE, state));
        // Exactly one broadcast for each state.
        assertEquals(1, sent.size());
        assertEquals("broadCastName", sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage()); // for this app alone
        return sent.get(0).getStringExtra("callState");
    }

    @Test
    public void mapsEachCallStateToItsCodeAndSendsNothingWithoutOne() {
        assertEquals("1", callStateFor(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals("2", callStateFor(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals("3", callStateFor(TelephonyManager.EXTRA_STATE_IDLE));
        // No EXTRA_STATE: the receiver sends nothing, even for the real phone-state action.
        assertTrue(callStatesFor(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).isEmpty());
    }
}
