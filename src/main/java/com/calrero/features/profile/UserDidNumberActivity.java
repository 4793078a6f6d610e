/*
 * Lets the user choose which of their numbers is stored as the display name, and edit the
 * share-number opt-in of the UserProfile handed over in the launching intent. Each onResume
 * rebuilds a RadioGroup with the phone number, then the username, then any DIDs, and checks the
 * entry matching the stored display name, else the phone number, else the first entry. On pause, a
 * checked entry other than the one at selectedIndex is saved as the display name and services are
 * restarted; finish returns the profile with the toggle's state, or cancels when no profile was
 * given.
 */
package com.calrero.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.did.DidInfo;
import com.calrero.settings.SettingsStore;
import com.calrero.util.StringUtils;
import com.calrero.widget.MainTextView;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

import java.util.ArrayList;

public class UserDidNumberActivity extends BaseActionBarActivity {

    /**
     * Null when the intent has no profile extra; finish then reports RESULT_CANCELED.
     */
    private UserProfile userProfile;

    private ToggleButton shareNumberToggle;

    private Handler handler = new Handler();
    private RadioGroup didRadioGroup;
    /**
     * Holds the buttons in the order they were added to the group, so index i here is position i
     * in the group; populateDids builds a new list each time.
     */
    private ArrayList radioButtons;
    /**
     * Index of the entry last checked by selectByName, selectMatching or selectFirst; onPause
     * compares the checked button against the entry at this index.
     */
    private int selectedIndex;
    private Context context;

    private ImageButton buyDidsButton;
    private LinearLayout buyDidsSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dids_details);
        context = this;
        userProfile = (UserProfile) getIntent().getParcelableExtra("extraUserProfile");

        findBuySectionViews();

        shareNumberToggle = (ToggleButton) findViewById(R.id.profile_share_your_number_checkbox);
        // Without a profile, the toggle keeps the state set in the layout.
        if (userProfile != null) {
            shareNumberToggle.setChecked(userProfile.getOptedIn());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: the group must exist and be empty before hideBuySection fills it, and the
        // listener is bound last, so on the first resume the initial check happens with no
        // listener attached.
        refreshRadioGroup();
        hideBuySection();
        bindShareListener();
    }

    private void findBuySectionViews() {
        buyDidsSection = (LinearLayout) findViewById(R.id.buy_dids_section);
        buyDidsButton = (ImageButton) findViewById(R.id.buy_dids_button);
    }

    private void hideBuySection() {
        buyDidsSection.setVisibility(View.GONE);
        // Passes an empty DID list, so only the phone number and username entries appear.
        populateDids(new ArrayList(0));
    }

    private void bindShareListener() {
        didRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
    }

    public Boolean isShareNumberChecked() {
        return shareNumberToggle.isChecked();
    }

    private void refreshRadioGroup() {
        // On later resumes the existing group is emptied, not replaced, so it is added to the
        // holder only once.
        if (didRadioGroup != null) {
            didRadioGroup.removeAllViews();
        } else {
            LinearLayout radioGroupHolder = (LinearLayout) findViewById(R.id.radiogroup_holder);
            didRadioGroup = new RadioGroup(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            radioGroupHolder.addView(didRadioGroup, layoutParams);
        }
    }

    private void populateDids(final ArrayList didList) {
        // Capacity covers the phone entry, the username entry and each DID. With phone "48123",
        // username "bob" and no DIDs, index 0 is the phone and index 1 the username.
        radioButtons = new ArrayList(2 + didList.size());

        AccountInfo account = VippieApplication.getSettings();
        final String phoneNumber = account.getPhoneNumber();

        // Add the users mobile number as an option (if it exists)
        if (!StringUtils.isEmpty(phoneNumber)) {
            DidRadioButton rb = new DidRadioButton(this, context);
            styleRadioButton(rb);
            rb.setNumber(phoneNumber);
            didRadioGroup.addView(rb);
            radioButtons.add(rb);
        }

        // Add the username as an option (if it exists)
        if (userProfile != null && !StringUtils.isEmpty(userProfile.getUsername())) {
            DidRadioButton rb = new DidRadioButton(this, context);
            styleRadioButton(rb);
            rb.setNumber(userProfile.getUsername());
            didRadioGroup.addView(rb);
            radioButtons.add(rb);
        }

        for (int i = 0; i < didList.size(); i++) {
            final DidRadioButton numberText = new DidRadioButton(this, context);
            styleRadioButton(numberText);
            didRadioGroup.addView(numberText);
            numberText.setNumberText(((DidInfo) didList.get(i)).phoneNumber, true);
            radioButtons.add(numberText);
        }

        String displayName = account.getDisplayName();
        selectOrDefault(displayName, phoneNumber);
    }

    private void styleRadioButton(RadioButton radioButton) {
        radioButton.setTextColor(getResources().getColor(R.color.text_noneditable));
        MainTextView.setCustomFont(radioButton);
    }

    /**
     * Using that example, display name "bob" checks index 1. Display name "alice" falls back to
     * the phone number and checks index 0, and if neither text matches, selectByName checks the
     * first entry. Button texts are trimmed before comparing.
     */
    private void selectOrDefault(String displayName, String phoneNumber) {
        // Select the stored display name, else the phone number
        if (!selectMatching(displayName, false)) {
            selectByName(phoneNumber);
        }
    }

    protected void selectByName(String defaultName) {
        boolean match = false;
        // Every button is scanned, so when texts repeat, the last match is the one that stays
        // checked and stored.
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i) != null) {
                String number = ((DidRadioButton) radioButtons.get(i)).getText().toString().trim();
                if (number.equals(defaultName)) {
                    selectedIndex = i;
                    ((DidRadioButton) radioButtons.get(i)).setChecked(true);
                    match = true;
                }
            }
        }
        if (!match) {
            selectFirst();
        }
    }

    protected void selectFirst() {
        // Select the first entry by default.
        if (radioButtons.isEmpty()) {
            // With no entries, nothing is checked and selectedIndex keeps its value.
            return;
        }
        ((DidRadioButton) radioButtons.get(0)).setChecked(true);
        selectedIndex = 0;
    }

    /**
     * The match argument is the starting result and is returned unchanged when nothing matches;
     * selectOrDefault passes false.
     */
    protected boolean selectMatching(String defaultName, boolean match) {
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i) != null) {
                String number = ((DidRadioButton) radioButtons.get(i)).getText().toString().trim();

                if (number.equals(defaultName)) {
                    selectedIndex = i;
                    ((DidRadioButton) radioButtons.get(i)).setChecked(true);
                    match = true;
                }

            }
        }
        return match;
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives it; MyProfileActivity reads
        // it under request code 6.
        if (userProfile != null) {
            Intent result = new Intent();
            saveShareSetting();
            result.putExtra("extraUserProfile", userProfile);
            setResult(Activity.RESULT_OK, result);
        } else {
            setResult(Activity.RESULT_CANCELED, null);
        }
        super.finish();
    }

    private void saveShareSetting() {
        final boolean isShareChecked = isShareNumberChecked();
        userProfile.setOptedIn(isShareChecked);
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause, while the radio group still holds the user's choice.
        saveDisplayNameAndReregister();
        super.onPause();
    }

    private void saveDisplayNameAndReregister() {
        int selectedButtonId = didRadioGroup.getCheckedRadioButtonId();
        // -1 means no button is checked.
        if (selectedButtonId != -1) {
            RadioButton rb = (RadioButton) didRadioGroup.findViewById(selectedButtonId);
            // Acts only when the checked button is not the one at selectedIndex; otherwise nothing
            // is saved and services are not restarted.
            if (rb != null && radioButtons != null && radioButtons.get(selectedIndex) != rb) {
                final String selectedDidNumber = rb.getText().toString().trim();
                // Store it as the display name setting
                SettingsStore st = VippieApplication.getSettings().getSettingsStore();
                st.get("settings_key_display_name").set(selectedDidNumber);
                // The new display name is saved before the forced unregister and the restart of
                // services.
                st.save();
                Logger.debug("UserDidNumberActivity reregistering");
                VippieApplication.forceUnregister(); /* force unregister */
                Logger.debug("Register triggered by UserDidNumberActivity onPause");
                VippieApplication.startServices();
            }
        } else {
            // When nothing is checked, an analytics app view is sent instead.
            EasyTracker easyTracker = EasyTracker.getInstance(context);
            easyTracker.send(MapBuilder.createAppView().build());
        }
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.dids_details);
    }
}
