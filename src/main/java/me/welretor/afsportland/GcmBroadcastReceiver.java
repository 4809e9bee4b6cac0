/*
 * Forwards each received broadcast to GcmIntentService in this package, starting it through the
 * wakeful helper so the device stays awake while it launches, then reports an OK result.
 */
package me.welretor.afsportland;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("GcmIntentService","Onreceive");
        // Setting this explicit component on the incoming intent sends that same intent, extras
        // included, to the service.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        Log.d("GcmIntentService",context.getPackageName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, intent.setComponent(comp));
		setResultCode(Activity.RESULT_OK);
    }
}
