/*
 * Shows the account screen: the current balance, bonus items, call and SMS rates for a chosen
 * country, and rows that open web payments, plans and settings actions. onCreate finds the views,
 * builds the rate adapters and picks a payment path. It then creates a BalanceLoader with an
 * AccountPlanListener and asks it for ISO codes. The balance comes from the application's
 * BalanceProvider, which the activity listens to from initViews until onDestroy and asks to
 * refresh on every resume. Fields and methods such as showBonuses, showRates, setCountryFilter and
 * the spinner state are package-private, so other classes in this package can reach them.
 */
package com.calrero.features.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.FeatureRegistry;
import com.calrero.features.balance.BalanceEvent;
import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceListener;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.balance.bonus.BonusGetActivity;
import com.calrero.features.balance.bonus.BonusItem;
import com.calrero.features.rates.BalanceLoader;
import com.calrero.features.rates.PlanData;
import com.calrero.features.rates.RateAdapter;
import com.calrero.purchase.PurchaseHandler;
import com.calrero.purchase.PurchaseType;
import com.calrero.widget.LinearListView;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountFragmentActivity extends BaseActionBarActivity {

    private static final DecimalFormat integerFormat = new DecimalFormat("0");
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private View topBar;

    private LinearLayout webPaymentsRow;
    private LinearLayout getMoreRow;
    private LinearLayout bonusSection;

    private LinearLayout bonusItemsSection;
    private LinearLayout plansRow;
    private LinearLayout numbersRow;
    private LinearListView rechargeList;
    private PurchaseHandler billingHelper;
    /**
     * Given to billingHelper in startBilling and again on every onStart.
     */
    private AccountEventListener fetchCallback = new AccountEventListener(this);
    private BalanceLoader dataLoader;
    private LinearListView callRatesList;
    private LinearListView smsRatesList;

    /**
     * Needs balanceText, which initViews assigns.
     */
    final void setBalanceText(String text) {
        balanceText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recharge_list);

        context = this;

        // Order matters. initRates creates the rate adapters that updateEmptyRates queries.
        // setCountryFilter needs dataLoader, which only loadBonuses creates, at the end of
        // onCreate.
        initViews();
        initRates();
        updateEmptyRates();

        // The payment path comes from fixed flags. Hiding the web payments row is only considered
        // when payment is reported unsupported.
        if (isBillingRequired()) {
            startBilling();
        } else {
            if (isPaymentSupported()) {
                bindWebPayments();
            } else if (isWebPaymentsAvailable()) {
                hideWebPayments();
            }
        }

        bindGetMore();
        loadBonuses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume hides the bonus section again before asking for a fresh balance.
        hideBonusSection();
        refreshBalance();
    }

    /**
     * Asks the balance provider to refresh, once per resume.
     */
    private void refreshBalance() {
        if (balanceManager != null) {
            balanceManager.handleEvent(BalanceEvent.REFRESH, "");
        }
    }

    private void bindWebPayments() {
        webPaymentsRow.setOnClickListener(new AccountActionClickListener(this));
    }

    private void hideWebPayments() {
        webPaymentsRow.setVisibility(View.GONE);
    }

    private boolean isWebPaymentsAvailable() {
        return false;
    }

    final void openTopUpVoucher() {
        startActivity(new Intent(this, TopUpVoucherActivity.class));
    }

    private boolean isPaymentSupported() {
        return true;
    }

    private boolean isBillingRequired() {
        return false;
    }

    /**
     * SIP readiness is checked first. If SIP is not ready, dialog 3 is shown and no billing helper
     * is created, so onStart, onStop and onDestroy skip their billing steps.
     */
    private void startBilling() {
        boolean sipReady = VippieApplication.getSipManager().isReady();
        if (!sipReady) {
            showDialog(3);
            return;
        }

        billingHelper = FeatureRegistry.getInstance().getStorage(AccountFragmentActivity.this);
        // The listener is attached before show starts the RECHARGE purchase type.
        billingHelper.setListener(fetchCallback);
        billingHelper.show(PurchaseType.RECHARGE);

        // If the helper reports itself disabled after show, dialog 1 is shown with the
        // cannot-connect texts.
        if (!billingHelper.isEnabled()) {
            showDialog(1);
        }
    }

    private void bindGetMore() {
        getMoreRow.setOnClickListener(new AccountSettingsClickListener(this));
    }

    public static void openBonusActivity(Context context) {
        Intent intent = new Intent(context, BonusGetActivity.class);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private void loadBonuses() {
        // The loader is created after initRates has run and is asked for ISO codes. Its callbacks
        // go to AccountPlanListener.
        AccountPlanListener loaderListener = new AccountPlanListener(this);

        dataLoader = new BalanceLoader(this);
        dataLoader.setListener(loaderListener);
        dataLoader.fetchIsoCodes();
    }

    /**
     * Takes a raw list and casts its elements to BonusItem, so a list holding anything else fails
     * with ClassCastException during iteration. Old rows are removed first, so repeated calls
     * replace the rows rather than append. An empty list shows the empty text instead. Each row
     * shows the description and the amount formatted into account_left; for example, an amount of
     * 15 is passed in as "15".
     */
    void showBonuses(CopyOnWriteArrayList bonuses) {
        bonusItemsSection.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (BonusItem bonus : (CopyOnWriteArrayList<BonusItem>) bonuses) {
            View view = inflater.inflate(R.layout.bonus_list_row, null);
            TextView descText = (TextView) view.findViewById(R.id.bonus_min_desc);
            TextView amountText = (TextView) view.findViewById(R.id.bonus_min_left);

            descText.setText(bonus.description);
            amountText.setText(String.format(getString(R.string.account_left),
                    String.valueOf(bonus.amount)));

            bonusItemsSection.addView(view);
        }
        if (bonuses.size() > 0) {
            bonusEmptyText.setVisibility(View.GONE);
        } else {
            bonusEmptyText.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        topBar = findViewById(R.id.top_bar);

        topBar.setVisibility(View.GONE);

        scrollView = (ScrollView)findViewById(R.id.recharge_scrollview);
        rechargeList = (LinearListView)findViewById(R.id.recharge_list);
        webPaymentsRow = (LinearLayout)findViewById(R.id.row_web_payments);
        getMoreRow = (LinearLayout)findViewById(R.id.row_get_more);
        bonusSection = (LinearLayout)findViewById(R.id.bonus_section);
        bonusItemsSection = (LinearLayout)findViewById(R.id.bonus_items_section);
        bonusEmptyText = (TextView)findViewById(R.id.bonus_empty_text);

        // The store is fixed at build time; this build selects neither store.
        switch (3) {
            case 1:
                operatorName = "Google Play";
                break;
            case 2:
                operatorName = "Amazon";
                break;
            default:
                break;
        }

        balanceText = (TextView)findViewById(R.id.recharge_balance);
        // The provider may be null. Then no listener is registered, the balance text keeps the
        // layout's content, and onResume and onDestroy skip the provider too. The text is also
        // left alone when the provider has no BalanceInfo yet.
        balanceManager = VippieApplication.getFeatures().getBalanceProvider();
        String balance = null;
        if (balanceManager != null) {
            balanceManager.addListener(balanceListener);
            BalanceInfo info = balanceManager.getBalance();
            if (info != null) {
                balance = info.text;
            }
        }
        if (balance != null) {
            setBalanceText(balance);
        }
        plansRow = (LinearLayout)findViewById(R.id.row_plans);
        numbersRow = (LinearLayout)findViewById(R.id.row_numbers);
        offersText = (TextView)findViewById(R.id.offers);


        // Runs after every view above is found, since bindPlans and showOffers touch plansRow and
        // offersText.
        hideNumbers();
        bindPlans();
        showOffers();
    }

    private void hideBonusSection() {
        bonusSection.setVisibility(View.GONE);
    }

    private void showOffers() {
        offersText.setVisibility(View.VISIBLE);
    }

    private void bindPlans() {
        plansRow.setVisibility(View.VISIBLE);
        plansRow.setOnClickListener(new AccountPlansClickListener(this));
    }

    private void hideNumbers() {
        numbersRow.setVisibility(View.GONE);
    }

    private void initRates() {
        callRatesText = (TextView)findViewById(R.id.rates_call_rates);
        smsRatesText = (TextView)findViewById(R.id.rates_sms_rates);

        countrySpinner = (Spinner)findViewById(R.id.rates_country_spiner);
        callRatesList = (LinearListView)findViewById(R.id.rates_cr);
        smsRatesList = (LinearListView)findViewById(R.id.rates_sr);

        ratesHelper = new RechargeSpinnerAdapter(this);
        // Country changes go through AccountSpinnerListener. The spinner starts unclickable, with
        // its progress bar shown.
        countrySpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
        countryProgress = (ProgressBar)findViewById(R.id.rates_country_progress);
        countrySpinner.setClickable(false);
        countryProgress.setVisibility(View.VISIBLE);

        // The adapters start empty, so updateEmptyRates, called next in onCreate, hides both rate
        // headings until rates arrive.
        callRatesAdapter = new RateAdapter(this);
        callRatesList.setAdapter(callRatesAdapter);
        smsRatesAdapter = new RateAdapter(this);
        smsRatesList.setAdapter(smsRatesAdapter);
    }

    final void setCountryFilter(String filter) {
        dataLoader.fetchRates(filter);
    }

    /**
     * Refills both adapters from the plan data and re-evaluates the headings.
     * AccountRefreshRunnable is posted to handler, so it runs after this call returns rather than
     * inside it.
     */
    void showRates(PlanData plans) {
        callRatesAdapter.setRates(plans.getCountryRates());
        callRatesAdapter.notifyDataSetChanged();
        smsRatesAdapter.setRates(plans.getSpecialRates());
        smsRatesAdapter.notifyDataSetChanged();

        updateEmptyRates();

        handler.post(new AccountRefreshRunnable(this));
    }

    /**
     * Scrolls by the display height less 100 pixels; for example, a 1920-pixel display scrolls by
     * 1820.
     */
    final void scrollDown() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int height = display.getHeight() - 100;
        scrollView.scrollBy(0, height);
    }

    private void updateEmptyRates() {
        if (callRatesAdapter.isEmpty()) {
            callRatesText.setVisibility(View.GONE);
        } else {
            callRatesText.setVisibility(View.VISIBLE);
        }

        if (smsRatesAdapter.isEmpty()) {
            smsRatesText.setVisibility(View.GONE);
        } else {
            smsRatesText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only acts when startBilling got past the SIP check and created the helper.
        if (billingHelper != null) {
            billingHelper.setListener(fetchCallback);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (billingHelper != null) {
            billingHelper.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener added in initViews and drops the provider reference.
        if (balanceManager != null) {
            balanceManager.removeListener(balanceListener);
            balanceManager = null;
        }

        if (billingHelper != null) {
            billingHelper.reset();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Ids 1 to 3 map to error dialogs: 1 when the billing helper reports itself disabled, 2
        // for billing not supported, and 3 when startBilling finds SIP not ready. Any other id
        // yields null.
        switch (id) {
            case 1:
                dialog = buildErrorDialog(getString(
                                R.string.billing_cannot_connect_title, operatorName),
                        getString(R.string.billing_cannot_connect_message, operatorName));
                break;
            case 2:
                dialog = buildErrorDialog(getString(R.string.billing_not_supported_title),
                        getString(R.string.billing_not_supported_message));
                break;
            case 3:
                dialog = buildErrorDialog(getString(R.string.billing_not_supported_title),
                        getString(R.string.regstate_default_error));
                break;
        }

        return dialog;
    }

    /**
     * Builds a non-cancelable warning dialog, so back or an outside tap cannot close it; only the
     * OK button, handled by AccountExitClickListener, does. A null title is left out.
     */
    private Dialog buildErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title != null) {
            builder.setTitle(title);
        }

        builder.setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new AccountExitClickListener(this));

        return builder.create();
    }

    String selectedCountryCode = "";
    int selectedCountry = 0;
    boolean firstLoad = true;
    /**
     * Created with the activity, so it is bound to the looper of the thread that constructs it,
     * which for an Activity is the main thread. showRates posts to it.
     */
    Handler handler = new Handler();
    Context context;
    private BalanceProvider balanceManager;
    private TextView balanceText;
    /**
     * Registered with the balance provider in initViews and removed in onDestroy.
     */
    private BalanceListener balanceListener = new RechargeBalanceListener2(this);
    RechargeSpinnerAdapter ratesHelper;
    ProgressBar countryProgress;
    Spinner countrySpinner;
    private RateAdapter callRatesAdapter;
    private TextView callRatesText;
    private RateAdapter smsRatesAdapter;
    private TextView smsRatesText;
    private ScrollView scrollView;
    private TextView offersText;
    private String operatorName;
    private TextView bonusEmptyText;


    @Override
    public String getScreenTitle() {
        return getString(R.string.recharge_title);
    }

}
