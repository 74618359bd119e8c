/*
 * Static helpers shared by the Robolectric tests. row and text read a fader row's views out of the
 * main RecyclerView, setWifi sets the Wi-Fi state through the ConnectivityManager shadow, and
 * touch sends one synthetic MotionEvent to a view. row only works once the activity is laid out,
 * because only bound positions have a view holder.
 */
package com.velvarix.ajaury.dmxconnect;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: reads the console's rows and touches them as a user does. */
public final class ConsoleScreen {

    private ConsoleScreen() {}

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // for a row that is off screen or not yet laid out this throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sets what the phone reports of its Wi-Fi, as ArtNetGenerator reads it. */
    public static void setWifi(Context context, NetworkInfo.State state) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every state other than CONNECTED is reported with the detailed state DISCONNECTED.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    public static void touch(View view, int action, float y) {
        // The touch lands at the horizontal centre of the view at the given y, with down time and
        // event time both 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
