/*
 * Screen for registering or changing a phone number: it fills the field from the SIM, normalizes
 * what the user types and drives a RegistrationHandler through confirmation dialogs and code
 * verification. onCreateView creates the handler, finds views, binds listeners and sets the step
 * controller to state 1. onResume enables the controller again, fills a code from SMS when the
 * handler reports the number as created, and registers SMS receivers; onPause unregisters them,
 * then disables the controller and calls commitAndReset. The small listener classes in this
 * package use its package-private fields and methods directly.
 */
package com.calrero.registration.flow;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.activation.ActivationSmsReceiver;
import com.calrero.activation.SmsActivationCodeReader;
import com.calrero.registration.Country;
import com.calrero.registration.RegistrationBaseFragment;
import com.calrero.registration.RegistrationDialogs;
import com.calrero.registration.fragment.RegistrationModeListener;
import com.calrero.sip.PhoneNumberFormatter;
import com.calrero.ui.dialog.RegistrationDialog;
import com.calrero.widget.DefocusableEditText;
import com.voipswitch.util.Logger;

import java.util.Arrays;
import java.util.List;

public class RegistrationNumberFragment extends RegistrationBaseFragment implements View.OnClickListener {
    /**
     * Country prefixes that normalizeNumber leaves at the front of the number instead of stripping
     * them.
     */
    private static List<String> countryCodes = Arrays.asList("7", "47", "39");

    /**
     * Created in onCreateView with a RegistrationListener2 bound to this fragment, and
     * session-started with deviceId.
     */
    RegistrationHandler registrationHandler;
    /**
     * Built with this fragment; states 1 and 9 are set from here and from the click listeners.
     */
    ViewStateController stepController = new ViewStateController(this);
    DefocusableEditText phoneNumberField;
    DefocusableEditText verificationCodeField;
    TextView countryCodeLabel;
    LinearLayout registerButton;
    LinearLayout sendCodeButton;
    LinearLayout backButton;
    /**
     * Read by NeverGetCodeClickListener to choose between the SMS confirm dialog and code entry;
     * it starts false.
     */
    boolean codeRequested = false;
    TextView codeSentLabel;
    TextView neverGetCodeLabel;
    TextView countdownLabel;
    /**
     * True when the launching intent's action is action_update_phone_number or isUpdateMode()
     * returns true; it hides the email option on resume and is passed to register and
     * startVerification.
     */
    boolean updatingNumber = false;

    private ViewGroup containerView;
    /**
     * Null until startCountdown runs, which is why cancelCountdown checks it.
     */
    private ActivationCountdownTimer countdownTimer;

    Button useEmailButton;
    TextView orLabel;
    TextView createInfoLabel;
    private ImageButton helpNumberButton;
    private ImageButton helpCodeButton;

    TableRow verificationRow;
    /**
     * smsCodeReceiver listens for ActivationSmsReceiver.ACTIVATION_ACTION and smsReceiver for
     * incoming SMS; both are made anew on each resume.
     */
    private SmsReceiver smsCodeReceiver;
    private ActivationSmsReceiver smsReceiver;
    private SmsActivationCodeReader activationHelper;
    TextView modeLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.registration_activity_number;
    }

    @Override
    public String getExtraContent(Context context) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.containerView = container;
        // Keeps the soft keyboard hidden when the screen opens and pans the window instead of
        // resizing it when the keyboard appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Logger.debug("ANdorid version: " + Build.VERSION.RELEASE + ", Device model: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", device Id is: " + deviceId);

        // getAction() can be null; calling equals on the literal handles that without throwing.
        updatingNumber = "action_update_phone_number".equals(activity.getIntent()
                .getAction()) || isUpdateMode();
        // Order matters: findViews must run before fillPhoneNumberFromSim and bindClickListeners,
        // which use the view fields.
        initRegistrationHandler();
        findViews(view);
        fillPhoneNumberFromSim();
        bindClickListeners();

        stepController.enable();
        stepController.setState(1);
        toggleMode();
        // Created here so it exists before onResume, which reads it in fillCodeFromSms.
        activationHelper = new SmsActivationCodeReader(activity);
        return view;
    }

    /**
     * Override point for subclasses: returning true puts the screen in update mode, the same as
     * the update intent action does.
     */
    protected boolean isUpdateMode() {
        return false;
    }

    /**
     * Attaches only the keyboard action listeners: Next on the phone field presses register, and
     * Go on the code field presses send-code.
     */
    private void toggleMode() {
        phoneNumberField.setOnEditorActionListener(new PhoneEditorActionListener(this));
        verificationCodeField.setOnEditorActionListener(new VerificationEditorActionListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        stepController.enable();
        clearPendingState();
        // The number is read as it is at resume time, and the SMS inbox is searched for a code
        // only when the handler reports that number as created.
        if (registrationHandler.wasCreated(getPhoneNumberText())) {
            fillCodeFromSms();
        }
        // Registered on every resume and unregistered in onPause, so the two calls stay paired.
        registerSmsReceivers();
        applyUpdateMode();
    }

    RegistrationModeListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement RegistrationModeListener, since
            // UseEmailClickListener calls its toggleMode; otherwise the cast failure is rethrown
            // with a descriptive message.
            listener = (RegistrationModeListener)activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString()
                   + " must implement IOnRegistrationBtnListener");
        }
    }

    private void applyUpdateMode() {
        // In update mode, the "or" label and the email button are hidden.
        if (updatingNumber) hideCodeSection();
    }

    private void clearPendingState() {

    }

    private void hideCodeSection() {
        orLabel.setVisibility(View.GONE);
        useEmailButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSmsReceivers();
        stepController.disable();
        registrationHandler.commitAndReset();
    }

    /**
     * The back button gets SendCodeClickListener, which returns the controller to state 1, and the
     * help buttons are routed to this fragment's onClick.
     */
    private void bindClickListeners() {
        bindRegisterButton();
        bindSendCodeButton();
        bindNeverGetCodeButton();
        bindBackButton();
        bindUseEmailButton();
        bindHelpButtons();
    }

    private void bindHelpButtons() {
        new HelpCodeClickListener(this);
        // Both help buttons share this fragment's onClick, which switches on the view id.
        helpCodeButton.setOnClickListener(this);
        helpNumberButton.setOnClickListener(this);
    }

    private void bindUseEmailButton() {
        useEmailButton.setOnClickListener(new UseEmailClickListener(this));
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new SendCodeClickListener(this));
    }

    private void bindRegisterButton() {
        registerButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Matches a country from the raw typed text; if findCountry returns one, the spinner selects
     * it and the field is rewritten with the number formatted for that country code. On null, the
     * field and spinner stay as they are.
     */
    final void applyStoredNumber() {
        Country country = findCountry(getPhoneNumberText());
        if (country != null) {
            countryIndex = findCountryPosition(country.getIsoCode());
            countrySpinner.setSelection(countryIndex, true);
            phoneNumberField.setText(PhoneNumberFormatter.formatNumber(getPhoneNumberText(), country.getCountryCode() + ""));
        }
    }

    protected void showInvalidNumberError() {
        phoneNumberField.setError(getString(R.string.registration_wrong_number_length));
    }

    /**
     * Counts normalized digits: with prefix 48, "0048 601 234 567" becomes 601234567, nine digits,
     * and passes; 4 or fewer digits, or 16 or more, fail.
     */
    final boolean isPhoneNumberLengthValid() {
        String number = getNormalizedNumber();
        return number.length() >= 5 && number.length() <= 15;
    }

    private void bindSendCodeButton() {
        sendCodeButton.setOnClickListener(new VerifyCodeClickListener(this));
    }

    private void bindNeverGetCodeButton() {
        neverGetCodeLabel.setOnClickListener(new NeverGetCodeClickListener(this));
    }

    private void fillPhoneNumberFromSim() {
        String number = readSimPhoneNumber();
        phoneNumberField.setText(number);
    }

    /**
     * Returns "" when the SIM gives no line number or an empty country ISO; otherwise it removes
     * plus signs and one leading region prefix, so +48601234567 with region prefix 48 gives
     * 601234567.
     */
    private String readSimPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String normNumber = tm.getLine1Number();

        String regionISO = tm.getSimCountryIso();
        String regionCode = getRegionPrefixByLocale(regionISO);
        Logger.info("Obtained phone number is: " + normNumber);
        String number = "";
        if (normNumber != null && !"".equals(regionISO)) {
            number = normNumber.replace("+", "");
            if (number.startsWith(regionCode)) {
                number = number.replaceFirst(regionCode, "");
            }
            Logger.debug("RegistrationActivity setting number as: " + number);
        }
        return number;
    }

    private void findViews(View view) {
        modeLabel = (TextView) view.findViewById(R.id.registration_mode);
        phoneNumberField = (DefocusableEditText) view.findViewById(R.id.registration_phone_number_value);
        verificationCodeField = (DefocusableEditText) view.findViewById(R.id.verification_code_value);
        countryCodeLabel = (TextView) view.findViewById(R.id.registration_country_code_value);
        registerButton = (LinearLayout) view.findViewById(R.id.registration_register_button);
        sendCodeButton = (LinearLayout) view.findViewById(R.id.registration_send_code_button);
        backButton = (LinearLayout) view.findViewById(R.id.registration_back_button);
        verificationRow = (TableRow) view.findViewById(R.id.verification_code_section);
        codeSentLabel = (TextView) view.findViewById(R.id.registration_code_sent);
        neverGetCodeLabel = (TextView) view.findViewById(R.id.registration_never_get);
        countdownLabel = (TextView) view.findViewById(R.id.registration_countdown);
        useEmailButton = (Button) view.findViewById(R.id.registration_use_email);

        helpNumberButton = (ImageButton) view.findViewById(R.id.registration_help_number);
        helpCodeButton = (ImageButton) view.findViewById(R.id.registration_help_code);
        orLabel = (TextView) view.findViewById(R.id.registration_or);
        createInfoLabel = (TextView) view.findViewById(R.id.registration_create_info);
    }

    /**
     * The session starts right after the handler is made, before any button exists that could send
     * a request.
     */
    private void initRegistrationHandler() {
        RegistrationListener listener = createHandlerListener();
        registrationHandler = new RegistrationHandler(activity, listener);
        registrationHandler.startSession(deviceId);
    }

    private RegistrationListener createHandlerListener() {
        return new RegistrationListener2(this);
    }

    private String getPhoneNumberText() {
        return phoneNumberField.getText().toString();
    }

    protected final String getNormalizedNumber() {
        return normalizeNumber(getPhoneNumberText(), getCountryCode());
    }

    /**
     * Static, so it works without an instance: with prefix 48, "0601234567" goes to 48601234567
     * and then to 601234567, while with special prefix 39, "0612345" gives 39612345 and keeps the
     * prefix.
     */
    public static String normalizeNumber(String number, String prefix) {
        number = stripCountryPrefix(number, prefix);
        // the country prefix is cut off, except for the codes listed in countryCodes
        number = number.startsWith(prefix) && !isSpecialCountryCode(prefix) ? number.replaceFirst(prefix, "") : number;
        return number;
    }

    // keeps digits only, drops international dialling prefixes and turns a leading zero into the country prefix
    private static String stripCountryPrefix(String number, String prefix) {
        // The order of checks matters: "00" and "011" are tested before the lone "0", which would
        // otherwise take those numbers and put the country prefix in front of their remaining
        // digits.
        number = number.replaceAll("\\D", "");
        if (number.startsWith("+")) {
            number = number.substring(1);
        } else if (number.startsWith("00")) {
            number = number.substring(2);
        } else if (number.startsWith("011")) {
            number = number.substring(3);
        } else if (number.startsWith("0")) {
            number = prefix + number.substring(1);
        }
        return number;
    }

    /**
     * Exact string match against countryCodes; a null code returns false.
     */
    public static boolean isSpecialCountryCode(String code) {
        for (String cc : countryCodes) {
            if (cc.equals(code)) return true;
        }
        return false;
    }

    /**
     * Shows the dialog from createSmsAskDialog with the display number; confirming calls
     * submitNumberForCall.
     */
    protected void showCallConfirmDialog() {
        String number = getFullPhoneNumber();
        RegistrationDialog confirmDialog = RegistrationDialogs.createSmsAskDialog(activity, number, new CallConfirmDialogListener(this));
        confirmDialog.show();
    }

    /**
     * Display form is plus sign, country code, space, normalized number, for example "+48
     * 601234567".
     */
    public String getFullPhoneNumber() {
        String number = getNormalizedNumber();
        return "+" + getCountryCode() + " " + number;
    }

    protected final void submitNumberForCall() {
        // The only difference from submitNumberForSms is the route code, -1 here and -2 there.
        registrationHandler.register(getNormalizedNumber(), getCountryCode(), "-1", updatingNumber);
    }

    protected void showSmsConfirmDialog() {
        String number = getFullPhoneNumber();
        RegistrationDialog confirmDialog = RegistrationDialogs.createCallbackAskDialog(activity, number, new SmsConfirmDialogListener(this));
        confirmDialog.show();
    }

    protected final void submitNumberForSms() {
        registrationHandler.register(getNormalizedNumber(), getCountryCode(), "-2", updatingNumber);
    }

    final void showCodeEntryDialog() {
        RegistrationDialog dialog = RegistrationDialogs.createNoCodeDialog(activity, new CodeEnteredDialogListener(this));
        dialog.show();
    }

    /**
     * Unlike register and startVerification, which take number and country code separately, this
     * sends them joined (for example 48601234567) along with deviceId and the code.
     */
    final void submitVerificationCode(String code) {
        String number = getNormalizedNumber();
        String prefix = getCountryCode();
        String udid = deviceId;
        registrationHandler.startSubmitThread(prefix + number, udid, code);
    }

    final void showNumberHelpDialog() {
        RegistrationDialog dialog = RegistrationDialogs.createNumberHelpDialog(activity, new HelpCodeDialogListener(this));
        dialog.show();
    }

    private void fillCodeFromSms() {
        // A null result means no code was found, so the field is left as it is and no toast is
        // shown.
        String code = activationHelper.findActivationCodeInSms();
        if (code != null) {
            verificationCodeField.setText(code);
            Toast.makeText(activity, getResources().getText(R.string.account_activation_sms_obtained), Toast.LENGTH_SHORT).show();
        }
    }

    private void registerSmsReceivers() {
        try {
            IntentFilter filt = new IntentFilter(ActivationSmsReceiver.ACTIVATION_ACTION);
            smsCodeReceiver = new SmsReceiver(this);
            activity.registerReceiver(smsCodeReceiver, filt);

            smsReceiver = new ActivationSmsReceiver();
            filt = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Priority 4 sets this receiver's place in the ordered SMS_RECEIVED broadcast relative
            // to other receivers.
            filt.setPriority(4);
            activity.registerReceiver(smsReceiver, filt);
        } catch (Exception e) {
            Logger.error("HFProxyActivationCodeInputActivity: Error registering ActivationCode request receiver");
        }

    }

    private void unregisterSmsReceivers() {
        try {
            // An exception from either call is logged and skips the remaining steps, so the fields
            // are cleared only when both unregister calls succeed.
            activity.unregisterReceiver(smsCodeReceiver);
            activity.unregisterReceiver(smsReceiver);
            smsReceiver = null;
            smsCodeReceiver = null;
        } catch (Exception e) {
            Logger.error("HFProxyActivationCodeInputActivity: Error unregistering ActivationCode request receiver");
        }
    }

    protected void startCountdown() {
        // 120000 ms in total with a 1000 ms tick, which is two minutes in one-second steps; each
        // call replaces the previous timer reference.
        countdownTimer = new ActivationCountdownTimer(this, 120000L, 1000L);
        countdownTimer.start();
    }

    /**
     * Does nothing if no countdown was started; errors from cancelAndNavigate are logged and not
     * rethrown.
     */
    protected void cancelCountdown() {
        if (countdownTimer != null) {
            try {
                countdownTimer.cancelAndNavigate();
            } catch (Exception e) {
                Logger.error("RegistrationActivityStepTwo error finish counter: " + e);
            }
        }
    }

    @Override
    protected void onCountryCodeSelected(int position, String countryCode) {
        // Shows the selected code with a plus sign, so 48 is shown as +48.
        countryCodeLabel.setText("+" + countryCode);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two help buttons are ignored.
        switch (v.getId()) {
            case R.id.registration_help_number:
                RegistrationDialogs.createNumberHintDialog(activity).show();
                break;
            case R.id.registration_help_code:
                showNumberHelpDialog();
                break;
        }
    }
}
