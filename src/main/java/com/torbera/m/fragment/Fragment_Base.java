package com.torbera.m.fragment;

import androidx.fragment.app.Fragment;

import com.torbera.m.utils.BusProvider;

/**
 * Base of the tab and list fragments. While resumed, the fragment is registered on the bus, so
 * its @Subscribe methods receive the data the requests post.
 */
public class Fragment_Base extends Fragment {

    public Fragment_Base() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, in the reverse order of onResume.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }
}
