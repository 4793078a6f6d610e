/*
 * Shows a two-step registration form: step 1 asks for the email and offers a switch to number
 * mode, and step 2 asks for user id, password and confirmation. onCreateView binds the views and
 * gives each field and button a small listener class that calls back into the package-visible
 * members here, while StepVisibilityController toggles which rows show. Validation runs two ways:
 * focus listeners set inline errors, and readForm(true) runs validateForm with toasts before
 * SubmitClickListener calls RegistrationApi.registerAsync. Results return through
 * RegistrationEventHandler, which drives progress, toasts and the activation dialog.
 */
package com.calrero.registration.idaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.registration.RegistrationBaseFragment;
import com.calrero.registration.RegistrationDialogs;
import com.calrero.registration.fragment.RegistrationActivity;
import com.calrero.registration.fragment.RegistrationModeListener;
import com.calrero.ui.dialog.RegistrationDialog;
import com.calrero.util.EmailValidator;
import com.calrero.util.PasswordValidator;
import com.calrero.widget.DefocusableEditText;

/**
 * The fragment itself handles clicks only for the four help icons. Other clicks go to dedicated
 * listener classes.
 */
public class RegistrationIdFragment extends RegistrationBaseFragment implements View.OnClickListener {
    DefocusableEditText usernameField;
    DefocusableEditText passwordField;
    DefocusableEditText passwordConfirmField;
    DefocusableEditText emailField;
    LinearLayout submitButton;
    /**
     * Built in createPresenter. SubmitClickListener calls it once the form is valid.
     */
    RegistrationApi presenter;
    /**
     * Set in onAttach to the host activity. UseNumberClickListener calls toggleMode on it.
     */
    RegistrationModeListener listener;
    private TextView modeText;
    TextView emailText;
    Button useNumberButton;
    /**
     * Built by the field initializer before any view exists. It stays inactive until enable is
     * called, so showStep does nothing before that.
     */
    StepVisibilityController stepController = new StepVisibilityController(this);
    LinearLayout nextButton;
    LinearLayout backButton;

    TableRow countryRow;
    TableRow usernameRow;
    TableRow passwordRow;
    TableRow passwordConfirmRow;
    TableRow emailRow;
    TextView orLabel;

    private ImageView idHelpIcon;
    private ImageView passwordHelpIcon;
    private ImageView passwordConfirmHelpIcon;
    private ImageView emailHelpIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.registration_activity_id_register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Order matters: bindViews must run before showStep because showStep uses the rows and
        // buttons it assigns, and enable must precede showStep or the call is dropped.
        bindViews(v);
        createPresenter(v);
        stepController.enable();
        stepController.showStep(1);
        return v;
    }

    @Override
    public void onResume() {
        // Step changes are allowed again before the base onResume runs.
        stepController.enable();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Disabled first so showStep ignores requests while paused. The current visibility stays
        // as it was.
        stepController.disable();
        super.onPause();
    }

    private void bindViews(View v) {
        modeText = (TextView) v.findViewById(R.id.registration_mode);
        emailText = (TextView) v.findViewById(R.id.registration_email);

        usernameField = (DefocusableEditText) v.findViewById(R.id.registration_user_login);
        passwordField = (DefocusableEditText) v.findViewById(R.id.registration_vippie_pass_value);
        passwordConfirmField = (DefocusableEditText) v.findViewById(R.id.registration_vippie_pass_value_conf);
        emailField = (DefocusableEditText) v.findViewById(R.id.registration_vippie_email_value);
        submitButton = (LinearLayout) v.findViewById(R.id.registration_vippie_button);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        nextButton = (LinearLayout) v.findViewById(R.id.registration_vippie_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        backButton = (LinearLayout) v.findViewById(R.id.registration_back_button);
        backButton.setOnClickListener(new BackClickListener(this));

        // Both strings are format templates filled with the app name through String.format.
        usernameField.setHint(String.format(hostActivity.getString(R.string.registration_vippie_id_set), hostActivity.getString(R.string.app_name)));
        emailText.setText(String.format(hostActivity.getString(R.string.registration_activation_by_email), hostActivity.getString(R.string.app_name)));

        // These link keyboard actions to the buttons: the email field's action presses Next and
        // the confirmation field's action presses submit.
        setupEmailEditorAction();
        setupPasswordConfirmEditorAction();

        useNumberButton = (Button) v.findViewById(R.id.registration_use_number);
        useNumberButton.setOnClickListener(new UseNumberClickListener(this));

        //setup layout steps
        countryRow = (TableRow)v.findViewById(R.id.registration_country_spiner_row);
        usernameRow = (TableRow)v.findViewById(R.id.registration_user_login_row);
        passwordRow = (TableRow)v.findViewById(R.id.registration_vippie_pass_value_row);
        passwordConfirmRow = (TableRow)v.findViewById(R.id.registration_vippie_pass_value_conf_row);
        emailRow = (TableRow)v.findViewById(R.id.registration_vippie_email_value_row);
        orLabel = (TextView)v.findViewById(R.id.registration_or);

        idHelpIcon = (ImageView)v.findViewById(R.id.registration_help_id);
        passwordHelpIcon = (ImageView)v.findViewById(R.id.registration_help_password);
        passwordConfirmHelpIcon = (ImageView)v.findViewById(R.id.registration_help_pass_conf);
        emailHelpIcon = (ImageView)v.findViewById(R.id.registration_help_email);

        // All four icons share this fragment as their listener. onClick tells them apart by view
        // id.
        idHelpIcon.setOnClickListener(this);
        passwordHelpIcon.setOnClickListener(this);
        passwordConfirmHelpIcon.setOnClickListener(this);
        emailHelpIcon.setOnClickListener(this);

        // Runs after every field has been looked up, since each listener reads those fields when
        // focus changes.
        attachFocusListeners();
    }

    private void attachFocusListeners() {
        usernameField.setOnFocusChangeListener(new UserLoginFocusListener(this));
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordConfirmField.setOnFocusChangeListener(new PasswordConfirmFocusListener(this));
        emailField.setOnFocusChangeListener(new EmailFocusListener(this));
    }

    /**
     * Reads the four fields into a RegistrationForm. With validateFields true, it runs
     * validateForm with toasts and records the result through setValid. With false, the form stays
     * unchecked with valid false, which is how the focus listeners use it just to read text.
     */
    RegistrationForm readForm(boolean validateFields)
    {
        String userId = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        String passwordConfirm = passwordConfirmField.getText().toString();
        String email = emailField.getText().toString();

        RegistrationForm form = new RegistrationForm(this, userId, password, passwordConfirm, email);
        if (validateFields) {
            form.setValid(validateForm(form, true));
        }

        return form;
    }

    private void setupEmailEditorAction() {
        emailField.setOnEditorActionListener(new EmailEditorActionListener(this));
    }

    private void setupPasswordConfirmEditorAction() {
        passwordConfirmField.setOnEditorActionListener(new PasswordConfirmEditorListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast fails here, at attach time, if the activity does not implement
            // RegistrationModeListener, rather than later when the use-number button is tapped.
            listener = (RegistrationModeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOnRegistrationBtnListener");
        }
    }

    @Override
    public String getExtraContent(Context context) {
        return null;
    }

    /**
     * Checks user id, password, match and email in that order. Because && short-circuits, only the
     * first failure shows a toast. For example, a bad user id plus mismatched passwords shows just
     * the user id message and returns false.
     */
    protected boolean validateForm(RegistrationForm form, boolean showMessages) {
        boolean valid = validateUsername(form.userId, showMessages) &&
                validatePassword(form.password, showMessages) &&
                validatePasswordMatch(form.password, form.confirmPassword, showMessages) &&
                validateEmail(form.email, showMessages);
        return valid;
    }

    private void showToast(String message) {
        Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shared by the Next button (no toast) and form submission (toast). The inline error is set
     * separately by EmailFocusListener.
     */
    boolean validateEmail(String email, boolean showMessage) {
        if (isValidEmail(email)) {
            return true;
        }
        else {
            if (showMessage)
                showToast(getString(R.string.registration_invalid_email));
            return false;
        }
    }

    final boolean isValidEmail(String email) {
        return EmailValidator.isValid(email);
    }

    boolean validatePassword(String password, boolean showMessage) {
        if (PasswordValidator.isValidPassword(password)) {
            return true;
        }
        else {
            if (showMessage)
                showToast(getString(R.string.registration_password_bad));
            return false;
        }
    }

    private boolean validatePasswordMatch(String password, String confirmPassword, boolean showMessage) {
        if (passwordsMatch(password, confirmPassword)) {
            return true;
        }
        else {
            if (showMessage)
                showToast(getString(R.string.registration_password_not_match));
            return false;
        }
    }

    boolean passwordsMatch(String password, String confirmPassword) {
        // Case-sensitive, so "Secret" and "secret" do not match.
        return password.equals(confirmPassword);
    }

    private boolean validateUsername(String userId, boolean showMessage) {
        // checkUsername returns a string resource id. set_username_msg_username_correct means
        // valid, and any other id is the message to show.
        int usernameCheck = checkUsername(userId);
        if (usernameCheck == R.string.set_username_msg_username_correct) {
            return true;
        }
        else {
            if (showMessage)
                showToast(getErrorMessage(usernameCheck));
            return false;
        }
    }

    /**
     * Static, so UserLoginFocusListener calls it without touching fragment state. The result is a
     * string resource id, not a boolean.
     */
    public static int checkUsername(String userId) {
        return PasswordValidator.validateUsername(userId);
    }

    /**
     * Starts RegistrationActivity with the id, password and selected country position as extras.
     * setPass true also finishes the host activity; both activation dialog paths pass false, so
     * the host stays open.
     */
    protected void openRegistrationActivity(String id, String password, boolean setPass) {
        Intent registrationActivity = new Intent(hostActivity, RegistrationActivity.class);
        registrationActivity.putExtra("user_id", id);
        registrationActivity.putExtra("user_password", password);
        // The spinner is read when this method runs, so the extra reflects the selection at that
        // moment.
        registrationActivity.putExtra("country_position", countrySpinner.getSelectedItemPosition());
        startActivity(registrationActivity);
        if (setPass) {
            hostActivity.finish();
        }
    }

    /**
     * The check result is a format resource. The app name is supplied twice so that templates with
     * two placeholders are filled, and String.format ignores unused arguments.
     */
    protected String getErrorMessage(int usernameCheck) {
        String product = getString(R.string.app_name);
        return getString(usernameCheck, product, product);
    }

    private void createPresenter(View v) {
        RegistrationEventListener callbacks = createCallbacks();
        // The handler keeps a reference back to this fragment, which is how RegistrationApi's
        // events reach these views.
        presenter = new RegistrationApi(hostActivity, callbacks);
    }

    private RegistrationEventListener createCallbacks() {
        RegistrationEventHandler registrationCallback = new RegistrationEventHandler(this);
        return registrationCallback;
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.registration_logged_in);
    }

    /**
     * Called from WaitingForActivationRunnable. Confirming and cancelling both end in
     * openRegistrationActivity with the same values, with the email passed as the id argument.
     */
    protected void showActivationDialog(String email, String password)
    {
        RegistrationDialog dialog = RegistrationDialogs.createActivationByEmailDialog(hostActivity, new ActivationDialogCallback(this, email, password));

        // Cancelling gets its own listener so it leads to the same screen as confirming.
        dialog.setOnCancelListener(new ActivationCancelListener(this, email, password));

        dialog.show();
    }

    @Override
    protected void onCountryCodeSelected(int Resultcode, String message)
    {

    }

    @Override
    public void onClick(View v) {
        // Both password help icons open the same dialog. Ids not listed match no case and do
        // nothing.
        switch (v.getId()) {
            case R.id.registration_help_id:
                RegistrationDialogs.createVippieIdHintDialog(hostActivity).show();
                break;

            case R.id.registration_help_password:
                RegistrationDialogs.createRegisterPasswordDialog(hostActivity).show();
                break;

            case R.id.registration_help_pass_conf:
                RegistrationDialogs.createRegisterPasswordDialog(hostActivity).show();
                break;

            case R.id.registration_help_email:
                RegistrationDialogs.createRegisterMailHintDialog(hostActivity).show();
                break;
        }
    }
}
