package com.solnevik.buttonsounds;

import androidx.fragment.app.Fragment;

/**
 * The home screen. Each time it shows, it gives the activity a chance to show an interstitial.
 */
public class HomeFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        ((InterfaceMain) getActivity()).showInterstitial();
    }
}
