/*
 * A fragment for changing the registered phone number, built on the number-entry registration
 * fragment in update mode. createContentView inflates a dimmed dialog container and nests the
 * change-number layout inside its dialog_container. It sets the title and status texts and wires
 * the close button. reregister saves new credentials to the settings store, restarts the services,
 * passes the number to the host activity's RegistrationErrorListener and removes this fragment.
 * The host activity must implement that listener, otherwise onAttach throws ClassCastException.
 */
package com.calrero.registration.flow;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.registration.fragment.RegistrationModeListener;
import com.calrero.settings.SettingsStore;
import com.voipswitch.util.Logger;

public class ChangeNumberFragment extends RegistrationNumberFragment implements RegistrationModeListener {
    private View activityView;
    private View dialogContainerView;
    /**
     * The host activity, cast in onAttach; reregister reports the new number to it through
     * onError.
     */
    private RegistrationErrorListener listener2;
    private TextView statusText;
    private View changeNumberView;
 

    @Override
    protected int getLayoutId() {
        return R.layout.change_number_group_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Casting at attach time makes a host without the listener fail at once, instead of
            // later inside reregister.
            this.listener2 = (RegistrationErrorListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + "IOnRegistrationBtnListener");
        }
    }

    @Override
    protected boolean isUpdateMode() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {

        // Inflated without a parent, so this container becomes the root view that this fragment
        // returns as its content.
        dialogContainerView = inflater.inflate(R.layout.dimmed_dialog_custom_container, null);
        LinearLayout dialogContainerLayout = (LinearLayout) dialogContainerView.findViewById(R.id.dialog_container);
        changeNumberView = inflater.inflate(getLayoutId(), dialogContainerLayout, true);
        activityView = changeNumberView.findViewById(R.id.activity_view);
        final TextView title = (TextView) activityView.findViewById(R.id.registration_create_info);
        title.setText(getActivity().getResources().getString(R.string.registration_activation_new_number));
        // The status text and close button belong to the outer container, so they are looked up on
        // dialogContainerView, not on changeNumberView.
        statusText = (TextView) dialogContainerView.findViewById(R.id.call_status);
        statusText.setText(R.string.registration_set_new_number);
        bindClickListeners();
        return dialogContainerView;
    }

    private View.OnClickListener clearPendingState() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCodeSection();
            }
        };
    }

    final void hideCodeSection() {
        // Closes the panel by removing this fragment through the activity's support fragment
        // manager; the close button, reregister and applyUpdateMode all end here.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Stores the new credentials, restarts registration in the background and
     * closes the panel.
     */
    @Override
    public void reregister(String forwardUserName, String forwardPassword, String deviceId, String countryCode, String number) {

        // First set credentials
        final SettingsStore store = VippieApplication.getSettings().getSettingsStore();

        // All four values are staged and then written with one save before the restart. The
        // registration username and display name both take number, while countryCode and deviceId
        // are not stored.
        store.get("settings_key_user_name").set(forwardUserName);
        store.get("settings_key_password").set(forwardPassword);
        store.get("settings_key_registration_username").set(number);
        store.get("settings_key_display_name").set(number);
        store.save();

        // Then restart registration service.
        Logger.debug("ChangeNumberFragment reregistering");
        // Unregistering first and then starting the services again restarts registration with the
        // values just saved.
        VippieApplication.forceUnregister();
        VippieApplication.startServices();

        // Then pass the number to the listener and hide panel.
        listener2.onError(number);
        hideCodeSection();
    }

    @Override
    protected String getSuccessMessage() {
        return getText(R.string.registration_set_new_number_set).toString();
    }

    private void bindClickListeners() {
        ImageView closeBtn = (ImageView) dialogContainerView.findViewById(R.id.message_notification_close_btn);
        closeBtn.setOnClickListener(clearPendingState());
    }

    @Override
    public void toggleMode() {
        // notimplemented
    }

    public void applyUpdateMode() {
        hideCodeSection();
    }
}
