package com.calrero.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.dialer.AccountStatusIndicator;
import com.calrero.features.avatar.AvatarLoader;
import com.calrero.features.avatar.OperationListener;
import com.calrero.features.profile.MyProfileActivity;
import com.calrero.features.profile.ProfileManager;
import com.voipswitch.account.AccountInfo;

/**
 * Drawer content listing the app's sections; must be attached to a TabsFragmentActivity or
 * onAttach fails on the cast.
 */
public class MoreFragment extends Fragment {
    private AccountStatusIndicator avatarController;
    private OperationListener avatarListener;
    TabsFragmentActivity activity;
    boolean returningFromSubscreen;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException for any other host activity.
        this.activity = (TabsFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        // Closes the drawer once after a subscreen was opened, so it is shut on return.
        if (this.returningFromSubscreen) {
            this.returningFromSubscreen = false;
            this.activity.setDrawerOpen(false);
        }
        super.onResume();
    }

    @Override
    public void onResume() {
        // Loads the avatar on every resume, so a changed photo shows up.
        if (isAdded()) {
            loadAvatar(getView(), getActivity());
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(getActivity(), inflater, container);
    }

    protected View createContentView(Context context, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.more_fragment, container, false);
        ImageView icon = (ImageView) rootView.findViewById(R.id.avatar_status_icon);
        this.avatarController = new AccountStatusIndicator(icon);
        // Registration is undone in onDestroyView; keep the two paired.
        this.avatarController.register();
        this.avatarController.updateStatus();
        setupRowClicks(context, rootView);
        final EditText statusEdit = (EditText) rootView.findViewById(R.id.contact_info_status);
        // Not focusable, so a tap opens the profile editor instead of typing in place.
        statusEdit.setFocusable(false);
        final AccountInfo account = VippieApplication.getSettings();
        statusEdit.setText(account.getStatusText());
        statusEdit.setHint(String.format(getString(R.string.profile_my_status), getString(R.string.app_name)));
        statusEdit.setOnClickListener(new StatusEditClickListener(this, statusEdit, account, context));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        this.avatarController.unregister();
        // avatarListener is set only when no photo was found, so it may be null here.
        VippieApplication.getSipManager().getAvatarLoader().removeListener(this.avatarListener);
        super.onDestroyView();
    }

    public void openProfileEditor(EditText statusEdit, AccountInfo account, Context context) {
        MyProfileActivity.showTextEditor(statusEdit, account, (Activity) context);
    }

    private void loadAvatar(View rootView, Context context) {
        ImageView img = (ImageView) rootView.findViewById(R.id.avatar_image);
        // No photo means a placeholder is shown and the avatar is requested; the listener redraws
        // it once loading completes.
        if (img != null) {
            Bitmap profileIcon = ProfileManager.loadPhoto();
            if (profileIcon != null) {
                img.setImageBitmap(MyProfileActivity.makeCircularBitmap(profileIcon));
                img.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.avatar_bg_circle));
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_round));
                AvatarLoader loader = VippieApplication.getSipManager().getAvatarLoader();
                loader.removeListener(this.avatarListener);
                this.avatarListener = new AvatarLoadCallback(this, context, rootView);
                loader.addListener(this.avatarListener);
                loader.requestAvatar();
            }
            img.setOnClickListener(new AvatarClickListener(this));
        }
    }

    private void setupRowClicks(Context context, View rootView) {
        LinearLayout settingsViewWide = (LinearLayout) rootView.findViewById(R.id.more_settings_click_receiver);
        LinearLayout tellAFriendViewWide = (LinearLayout) rootView.findViewById(R.id.more_tell_friends_click_receiver);
        LinearLayout myProfileViewWide = (LinearLayout) rootView.findViewById(R.id.more_my_profile_click_receiver);
        LinearLayout voicemailViewWide = (LinearLayout) rootView.findViewById(R.id.more_voicemail_click_receiver);
        LinearLayout dialerViewWide = (LinearLayout) rootView.findViewById(R.id.more_dialer_click_receiver);
        LinearLayout topupViewWide = (LinearLayout) rootView.findViewById(R.id.more_top_up_click_receiver);
        RelativeLayout topupViewNarrow = (RelativeLayout) rootView.findViewById(R.id.more_top_up);
        LinearLayout helpViewWide = (LinearLayout) rootView.findViewById(R.id.more_help_click_receiver);
        RelativeLayout callToMarket = (RelativeLayout) rootView.findViewById(R.id.more_search);
        LinearLayout buyAppMarketView = (LinearLayout) rootView.findViewById(R.id.more_search_click_receiver);
        RelativeLayout exitView = (RelativeLayout) rootView.findViewById(R.id.more_exit);
        LinearLayout exitViewWide = (LinearLayout) rootView.findViewById(R.id.more_exit_click_receiver);
        RelativeLayout logReportView = (RelativeLayout) rootView.findViewById(R.id.more_logs);
        LinearLayout logReportViewWide = (LinearLayout) rootView.findViewById(R.id.more_logs_click_receiver);
        LinearLayout debugViewWide = (LinearLayout) rootView.findViewById(R.id.more_debug_click_receiver);
        RelativeLayout debugViewNarrow = (RelativeLayout) rootView.findViewById(R.id.more_debug);
        dialerViewWide.setOnClickListener(new DialerClickListener(this, context));
        voicemailViewWide.setOnClickListener(new VoicemailClickListener(this, context));
        settingsViewWide.setOnClickListener(new SettingsClickListener(this, context));
        topupViewWide.setOnClickListener(new TopUpClickListener(this, context));
        tellAFriendViewWide.setOnClickListener(new TellFriendsClickListener(this, context));
        myProfileViewWide.setOnClickListener(new MyProfileClickListener(this, context));
        helpViewWide.setOnClickListener(new HelpClickListener(this, context));
        buyAppMarketView.setOnClickListener(new UserAddClickListener(this, context));
        exitViewWide.setOnClickListener(new ExitClickListener(this, context));
        // Only the narrow rows are hidden, so the wide click receivers stay in the layout.
        logReportView.setVisibility(View.GONE);
        debugViewNarrow.setVisibility(View.GONE);
    }

    protected void openProfile(Context context) {
        // Set so onStop closes the drawer when leaving for the profile screen.
        this.returningFromSubscreen = true;
        startActivity(new Intent(context, MyProfileActivity.class));
    }
}
