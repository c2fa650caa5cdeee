// Stand-in for the AppsFlyer SDK: no registry serves an AppsFlyer SDK with this static call, and the
// attribution service can't be had here. It only writes each event to the Android log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    /**
     * Only writes the name and value to the Android log, whereas the AppsFlyer SDK sends the event
     * to its attribution service.
     */
    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.i("AppsFlyer", "event " + eventName + ", value " + eventValue);
    }
}
