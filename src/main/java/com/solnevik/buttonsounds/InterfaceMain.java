package com.solnevik.buttonsounds;

/**
 * What the screens may ask of the activity that hosts them.
 */
public interface InterfaceMain {

    void lockDrawer();

    void unlockDrawer();

    void hideActionBar();

    void showActionBar();

    void hideBanner();

    void showBanner();

    void showInterstitial();
}
