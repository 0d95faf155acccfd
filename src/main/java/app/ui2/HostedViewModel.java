package app.ui2;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A LifecycleComponent bound to the screen that hosts it: the HostActivity, or the HostFragment
 * and its activity. release() drops the binding when the host is destroyed.
 */
public class HostedViewModel extends LifecycleComponent {
    private HostActivity activity;
    private HostFragment fragment;

    public void bindActivity(HostActivity activity) {
        this.activity = activity;
    }

    public void bindFragment(HostFragment fragment) {
        this.fragment = fragment;
    }

    public HostActivity getActivity() {
        if (fragment != null) {
            return (HostActivity) fragment.getActivity();
        }
        return activity;
    }

    public Context getContext() {
        return getActivity();
    }

    public Application getApp() {
        HostActivity host = getActivity();
        return host == null ? null : host.getApplication();
    }

    public Fragment getFragment() {
        return fragment;
    }

    public HostFragment getHostFragment() {
        return fragment;
    }

    public void release() {
        activity = null;
        fragment = null;
    }
}
