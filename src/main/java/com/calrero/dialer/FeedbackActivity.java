/*
 * Lets the user type feedback and sends it on background threads, asking for an e-mail address
 * first when the stored profile e-mail is empty. A send goes through onSendClicked, which either
 * calls sendFeedback directly or opens a dialog whose text field is handed to
 * FeedbackSendListener. sendInBackground starts a FeedbackPrepareThread for a given address, and
 * sendFeedbackMessage starts a FeedbackUploadThread for the text. onFeedbackSent and
 * onFeedbackFailed post toasts through the activity's Handler, so they can be called from those
 * threads. submitProfileEmail verifies an address with ProfileManager and saves it only on a "200"
 * result.
 */
package com.calrero.dialer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.profile.ProfileManager;
import com.calrero.util.AccountUtils;
import com.calrero.util.StringUtils;
import com.voipswitch.util.Logger;

public class FeedbackActivity extends BaseActionBarActivity {

    private EditText feedbackText;
    private TextView charsLeftView;
    private LinearLayout sendLayout;
    ImageView backgroundView;
    /**
     * Set to this activity in onCreate; showEmailDialog builds its text field with it, so the
     * dialog must not be shown before onCreate runs.
     */
    Context context;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * worker threads run on the UI thread.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_feedback);

        context = this;

        feedbackText = (EditText) findViewById(R.id.feedback_text);
        charsLeftView = (TextView) findViewById(R.id.feedback_caracters_left);
        sendLayout = (LinearLayout) findViewById(R.id.feedback_send);
        backgroundView = (ImageView) findViewById(R.id.feedback_bg);

        sendLayout.setOnClickListener(new FeedbackBackListener(this));

        // FIELD SIZE
        feedbackText.addTextChangedListener(new FeedbackTextWatcher(this));
    }


    final void onSendClicked() {
        // A null stored value does not equal the empty string, so it takes the sendFeedback branch
        // instead of asking for an e-mail.
        if ("".equals(VippieApplication.getSettings().getSettingsStore().get("my_profile_email").getString()))
            showEmailDialog();
        else
            sendFeedback();
    }

    private void showEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.feedback_email_alert_title);
        builder.setMessage(R.string.feedback_email_alert_text);

        final EditText text = createEmailEditText(context);
        builder.setView(text);

        builder.setPositiveButton(R.string.feedback_email_alert_ok, new FeedbackSendListener(this, text));

        builder.setNegativeButton(R.string.feedback_email_alert_cancel, new FeedbackDialogListener(this));
        builder.show();

    }

    final void sendInBackground(final String email) {
        new FeedbackPrepareThread(this, email).start();
    }

    /**
     * The field starts out with the account e-mail and uses the e-mail input type, so the keyboard
     * is laid out for addresses.
     */
    public static EditText createEmailEditText(final Context context) {
        final String email = AccountUtils.getAccountEmail(context);
        final EditText text = new EditText(context);
        text.setText(email);
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        return text;
    }


    protected void postSentToast() {
        handler.post(new FeedbackSentToast(this));
    }

    protected void onFeedbackSent() {
        postSentToast();
    }

    protected void onFeedbackFailed() {
        handler.post(new FeedbackErrorToast(this));
    }

    /**
     * Runs on the prepare thread once the e-mail is verified and stored as the profile e-mail, so
     * later feedback is sent without asking again.
     */
    final void onProfileEmailSubmitted() {
        Logger.info("FeedbackActivity: profile e-mail saved");
    }

    protected boolean submitProfileEmail(String emailAddress) {
        ProfileManager manager = new ProfileManager();
        boolean result;
        try {
            // The verify result is turned into a string before comparing, so an int 200 and a
            // string "200" both pass; any other code, such as 404, returns false without saving,
            // and any exception also yields false.
            if ("200".equals(String.valueOf(manager.verifyEmail(emailAddress)))) {
                manager.saveEmail(emailAddress);
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.help_feedback);
    }

    final void sendFeedback() {
        final String feedback = feedbackText.getText().toString();
        // Empty text sends nothing, but the activity finishes either way.
        if (!StringUtils.isEmpty(feedback)) {
            sendFeedbackMessage(feedback);
        }
        finish();
    }

    public void sendFeedbackMessage(final String message) {
        // Each call starts a new thread, so sending twice uploads twice.
        final FeedbackUploadThread thread = new FeedbackUploadThread(this, message);
        thread.start();
    }

}
