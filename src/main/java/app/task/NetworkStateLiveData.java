/*
 * Publishes the current connection type as NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE. The
 * constructor posts the type read at that moment. The first observe registers a connectivity
 * broadcast receiver, and from then on each broadcast re-reads the type and posts it only when it
 * differs from the held value.
 */
package app.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkStateLiveData extends ResultDispatcher<Integer> {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                int type = getNetworkType(context);
                // Posts nothing while no value is held; the comparison unboxes the held Integer
                // against the int type.
                if (getValue() != null && getValue() != type) {
                    postValue(type);
                }
            }
        }
    };
    private boolean registered;

    public NetworkStateLiveData(Context context) {
        this.context = context;
        postValue(getNetworkType(context));
    }

    /**
     * Connected Wi-Fi maps to NETWORK_WIFI and connected mobile to NETWORK_MOBILE; no service, no
     * active network, a disconnected network or any other type gives -1, the NETWORK_NONE value.
     */
    public static int getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return -1;
    }

    @Override
    public synchronized void observe(Observer<Integer> observer, boolean once) {
        super.observe(observer, once);
        // Only an observe made while unregistered registers the receiver; unregister clears the
        // flag, so a later observe registers again.
        if (!registered) {
            register();
        }
    }

    public boolean isMobile() {
        Integer value = getValue();
        return value != null && value == NETWORK_MOBILE;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
        registered = false;
    }

}
