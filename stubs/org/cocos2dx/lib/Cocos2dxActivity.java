/*
 * Stand-in for the Cocos2d-x engine's host activity (org.cocos2dx.lib.Cocos2dxActivity).
 * It is a plain Activity with the members the project calls: no renderer, no native library,
 * no game. getContext() answers the activity that last went through onCreate as a task root.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    /** The engine hides the navigation bar on request; this stand-in draws nothing to hide. */
    public void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance started into a task that already runs the game goes away at once.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        sContext = this;
    }
}
