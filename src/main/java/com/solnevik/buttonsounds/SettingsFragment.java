/*
 * Shows the settings screen, inflated from fragment_settings through the Fragment constructor. Its
 * vibrate switch is set from the stored preference once, when the view is created. Each toggle is
 * then written straight back through SharedPreferencesUtil.
 */
package com.solnevik.buttonsounds;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

public class SettingsFragment extends Fragment {

    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final SharedPreferencesUtil prefs = new SharedPreferencesUtil(requireContext());
        SwitchCompat vibrate = view.findViewById(R.id.switch_vibrate);
        vibrate.setChecked(prefs.isVibrate());
        vibrate.setOnCheckedChangeListener((button, isChecked) -> prefs.setVibrate(isChecked));
    }
}
