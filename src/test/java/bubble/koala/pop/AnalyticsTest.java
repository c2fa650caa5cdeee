/*
 * Starts the activity under Robolectric, calls the static Analytics methods, then checks what they
 * log: Google Analytics hits under GAv4, AppsFlyer events and Marlow lines. Each check polls
 * ShadowLog through awaitLog until one line holds every expected key=value piece. Transaction ids
 * are cut from hit lines so that hits can be compared with each other.
 */
package bubble.koala.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Starts the app as Android starts it, then calls Analytics as the game's code does. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Set anew before each test and compared with the static field in
     * startSetsTheActivityOfTheApplication.
     */
    private CarnivalActivity activity;

    @Before
    public void start() {
        // Google Analytics logs each hit as "Hit delivery requested: k=v, k=v, ..." at DEBUG.
        ShadowLog.setLoggable("GAv4", Log.DEBUG);
        // setup() runs create, start and resume, so onCreate has already set
        // CarnivalActivity._activity when a test begins.
        activity = Robolectric.buildActivity(CarnivalActivity.class).setup().get();
    }

    /** Waits a few seconds at most for a line under the tag that holds each part between ", " or ": ". */
    private static String awaitLog(String tag, String... parts) throws InterruptedException {
        // 50 rounds with a 100 ms sleep give about five seconds, which allows for lines written
        // after the Analytics call returns.
        for (int i = 0; i < 50; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                // "Hit delivery requested: t=event, ec=Game" splits into "Hit delivery requested",
                // "t=event" and "ec=Game". Each part must equal a whole piece, and their order
                // does not matter.
                if (Arrays.asList(item.msg.split(", |: ")).containsAll(Arrays.asList(parts))) {
                    return item.msg;
                }
            }
            Thread.sleep(100);
        }
        fail("no " + tag + " line with " + Arrays.toString(parts) + " in " + ShadowLog.getLogsForTag(tag));
        // fail always throws, so this return is never reached, but Java still requires it.
        return null;
    }

    private static String transactionId(String hit) {
        // The greedy match takes the text after the last " ti=" up to the next comma, so "...,
        // ti=abc, ..." gives "abc". A line with no such match comes back unchanged.
        return hit.replaceFirst(".* ti=([^,]*),.*", "$1");
    }

    @Test
    public void startSetsTheActivityOfTheApplication() {
        assertSame(activity, CarnivalActivity._activity);
        assertTrue(activity.getApplication() instanceof CarnivalApplication);
    }

    @Test
    public void screenHitCarriesScreenNameAndUser() throws Exception {
        // The user is set first so the screen hit that follows carries uid.
        Analytics.setUser("player-7");
        Analytics.trackScreen("Level Map");
        awaitLog("GAv4", "t=screenview", "cd=Level Map", "uid=player-7");
    }

    @Test
    public void eventsGoToTrackerAndAppsFlyer() throws Exception {
        Analytics.trackEvent("Game", "Start", "Level1");
        Analytics.trackEvent("Shop", "Buy", "Coins", 250);
        awaitLog("GAv4", "t=event", "ec=Game", "ea=Start", "el=Level1");
        awaitLog("GAv4", "t=event", "ec=Shop", "ea=Buy", "el=Coins", "ev=250");
        // The label becomes the AppsFlyer event name, and an event given no value is expected to
        // report value 1.
        awaitLog("AppsFlyer", "event Level1", "value 1");
        awaitLog("AppsFlyer", "event Coins", "value 250");
    }

    @Test
    public void eachTransactionGetsItsOwnId() throws Exception {
        Analytics.ecommerceTrans("Store", 4.99, "USD");
        Analytics.ecommerceTrans("Store", 0.99, "USD");
        // tt and ts are expected to be 0.0 because ecommerceTrans is given no tax or shipping.
        String first = awaitLog("GAv4", "t=transaction", "ta=Store", "tr=4.99", "tt=0.0", "ts=0.0", "cu=USD");
        // Matching on tr=0.99 picks the second hit, whose id must differ from the first.
        assertNotEquals(transactionId(first), transactionId(awaitLog("GAv4", "t=transaction", "tr=0.99")));
    }

    @Test
    public void itemHitCarriesTheIdOfItsTransaction() throws Exception {
        Analytics.ecommerceTrans("Store", 1.99, "EUR");
        Analytics.ecommerceItem("Gold Pack", "gold_100", "Coins", 1.99, 3, "EUR");
        String item = awaitLog("GAv4", "t=item", "in=Gold Pack", "ic=gold_100", "iv=Coins", "ip=1.99", "iq=3", "cu=EUR");
        assertEquals(transactionId(awaitLog("GAv4", "t=transaction")), transactionId(item));
    }

    @Test
    public void firebaseEventsAreLogged() throws Exception {
        Analytics.firebaseEvent("Level_End", 12, true, 3400, 3);
        Analytics.firebaseEvent("Level_Start", 13);
        // After the ": " split, the arguments must appear as one space-joined piece, in call
        // order.
        awaitLog("Marlow", "Marlow firebaseEvent", "Level_End 12 true 3400 3");
        awaitLog("Marlow", "Marlow firebaseEvent", "Level_Start 13");
    }
}
