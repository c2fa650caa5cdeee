/*
 * Sends analytics hits to the Google Analytics app tracker, which it gets from the application of
 * the shared CarnivalActivity._activity, and sends the same events to AppsFlyer. That activity
 * must be set before any call. The screen, event and firebaseEvent methods post their work to the
 * UI thread, while the two ecommerce methods run on the caller's thread. The static transactionId
 * links the two ecommerce methods, so call ecommerceTrans first and then ecommerceItem once for
 * each item it covers.
 */
package bubble.koala.pop;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.UUID;

public class Analytics {

    // Each purchase gets its own id, and the items reported after it carry the same one.
    private static String transactionId = UUID.randomUUID().toString();

    /**
     * Runs on the UI thread. A value stored with Tracker.set stays on the tracker, so every later
     * hit from it carries this user id, not just one hit.
     */
    public static void setUser(final String uid) {

        CarnivalActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                Tracker t = ((CarnivalApplication) CarnivalActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                t.set("&uid", uid);

            }
        });
    }

    /**
     * The screen name also stays on the tracker, so later event hits are reported under this
     * screen until another call changes it.
     */
    public static void trackScreen (final String screen_name) {

        CarnivalActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                Tracker t = ((CarnivalApplication) CarnivalActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                t.setScreenName(screen_name);
                t.send(new HitBuilders.AppViewBuilder().build());
            }
        });
    }

    /**
     * The label is also the AppsFlyer event name, with a fixed value "1". For example,
     * trackEvent("ui", "tap", "play") sends a GA event ui/tap/play and an AppsFlyer event "play"
     * with value "1".
     */
    public static void trackEvent(final String category, final String action, final String label) {

        CarnivalActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                Tracker t = ((CarnivalApplication) CarnivalActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label).build());

                AppsFlyerLib.sendTrackingWithEvent(CarnivalActivity._activity, label, "1");
            }
        });
    }

    /**
     * Like the three-argument version, but the int value goes to GA and, as text, to AppsFlyer.
     * For example, value 5 is sent as "5".
     */
    public static void trackEvent(final String category, final String action, final String label, final int value) {

        CarnivalActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                Tracker t = ((CarnivalApplication) CarnivalActivity._activity.getApplication()).getTracker(
                        CarnivalApplication.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value).build());



                AppsFlyerLib.sendTrackingWithEvent(CarnivalActivity._activity, label, String.valueOf(value));
            }
        });
    }

    /**
     * Sends at once on the calling thread. Tax and shipping are always 0, so Revenue is the whole
     * recorded amount.
     */
    public static void ecommerceTrans(final String Name, final double Revenue, final String CurrencyCode) {
        Tracker t = ((CarnivalApplication) CarnivalActivity._activity.getApplication()).getTracker(
                CarnivalApplication.TrackerName.APP_TRACKER);
        // Each call makes a new id and replaces the one before it, so items belong to the latest
        // transaction. Items sent before any transaction use the id made when the class loads.
        transactionId = UUID.randomUUID().toString();
        t.send(new HitBuilders.TransactionBuilder()
                .setTransactionId(transactionId)
                .setAffiliation(Name)
                .setRevenue(Revenue)
                .setTax(0)
                .setShipping(0)
                .setCurrencyCode(CurrencyCode)
                .build());
    }

    /**
     * Sends at once on the calling thread. It reads transactionId without changing it, so it must
     * follow the ecommerceTrans call it belongs to. Price and Quantity apply to this one item.
     */
    public static void ecommerceItem(final String Name, final String Sku, final String Category, final double Price, final long Quantity, final String CurrencyCode) {
        Tracker t = ((CarnivalApplication) CarnivalActivity._activity.getApplication()).getTracker(
                CarnivalApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.ItemBuilder()
                .setTransactionId(transactionId)
                .setName(Name)
                .setSku(Sku)
                .setCategory(Category)
                .setPrice(Price)
                .setQuantity(Quantity)
                .setCurrencyCode(CurrencyCode)
                .build());
    }

    /**
     * Posts to the UI thread, logs the event name and all four values at debug level, and fills a
     * Bundle with them.
     */
    public static void firebaseEvent(final String EventName, final int LevelNum, final boolean Win, final int Score, final int Stars) {
        CarnivalActivity._activity.runOnUiThread(new Runnable() {
            public void run() {

                Log.d("Marlow", "Marlow firebaseEvent: " + EventName + " " + LevelNum + " " + Win + " " + Score + " " + Stars);

                Bundle bundle = new Bundle();
                bundle.putInt("Level_Number", LevelNum);
                bundle.putBoolean("Win", Win);
                bundle.putInt("Level_Score", Score);
                bundle.putInt("Stars_Number", Stars);
            }
        });
    }

    /**
     * Posts to the UI thread, logs the event name and level, and puts only Level_Number into the
     * Bundle.
     */
    public static void firebaseEvent(final String EventName, final int LevelNum) {
        CarnivalActivity._activity.runOnUiThread(new Runnable() {
            public void run() {

                Log.d("Marlow", "Marlow firebaseEvent: " + EventName + " " + LevelNum);

                Bundle bundle = new Bundle();
                bundle.putInt("Level_Number", LevelNum);
            }
        });
    }
}
