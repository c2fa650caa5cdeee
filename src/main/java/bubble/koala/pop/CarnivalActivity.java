/*
 * Keeps the most recently created instance in a public static field, set on each onCreate after
 * the superclass call.
 */
package bubble.koala.pop;

import android.app.Activity;
import android.os.Bundle;

public class CarnivalActivity extends Activity {

    public static CarnivalActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
    }
}
