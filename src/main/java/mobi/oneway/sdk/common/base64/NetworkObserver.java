package mobi.oneway.sdk.common.base64;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.oneway.sdk.common.AppContext;

/**
 * Tells its listeners of connectivity changes, watched through the CONNECTIVITY_ACTION broadcast.
 */
public class NetworkObserver {

    public interface Listener {
        void onConnectionChanged(boolean connect);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private static BroadcastReceiver receiver;

    public static synchronized void addListener(Listener listener) {
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                    boolean connected = info != null && info.isConnected();
                    for (Listener l : listeners) {
                        l.onConnectionChanged(connected);
                    }
                }
            };
            AppContext.getContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
