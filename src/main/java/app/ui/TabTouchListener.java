/*
 * Switches the main screen's tab when a tab view is first touched: tabs 0 to 3 select their own
 * index and any other value selects tab 4. Only ACTION_DOWN triggers the switch. Every path
 * returns false, so the touch is not consumed and the view still gets its usual click and press
 * handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import braterix.social.finixapp.MainActivity;

public final class TabTouchListener implements View.OnTouchListener {

    public final MainActivity activity;
    public final int tab;

    public TabTouchListener(MainActivity activity, int tab) {

        this.tab = tab;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int idx = this.tab;
        MainActivity parent = this.activity;

        switch (idx) {

            case 0: {

                // Move, up and cancel events fall through and change nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainActivity.selectTab(parent, 0);
                    return false;
                }
                break;
            }
            case 1: {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainActivity.selectTab(parent, 1);
                    return false;
                }
                break;
            }
            case 2: {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainActivity.selectTab(parent, 2);
                    return false;
                }
                break;
            }
            case 3: {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainActivity.selectTab(parent, 3);
                    return false;
                }
                break;
            }
            // e.g. a listener built with tab 7 or -1 selects tab 4.
            default: {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MainActivity.selectTab(parent, 4);
                    return false;
                }
            }
        }
        return false;
    }
}
