/*
 * Turns system phone-state broadcasts into the app's own broadCastName broadcast. It sends
 * callState 1 for ringing, 2 for off-hook and 3 for idle, and MainActivity's receiver uses these
 * to start or stop blinking. The three checks are separate, but a given state matches at most one
 * of them.
 */
package nikhil.flashlight;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing EXTRA_STATE leaves callState null, and the resulting exception is caught
            // and printed below.
            String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                // INCOMING CALL
                Intent i = new Intent("broadCastName");
                i.putExtra("callState", "1");
                // Sent with the action MainActivity registers for, to this app's package alone.
                i.setPackage(context.getPackageName());
                context.sendBroadcast(i);
            }
            if (callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                // Call active
                Intent i = new Intent("broadCastName");
                i.putExtra("callState", "2");
                i.setPackage(context.getPackageName());
                context.sendBroadcast(i);
            }
            if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // No call
                Intent i = new Intent("broadCastName");
                i.putExtra("callState", "3");
                i.setPackage(context.getPackageName());
                context.sendBroadcast(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
