/*
 * Lets the user edit a profile passed in through the "extraUserProfile" intent extra, and returns
 * the edited profile under the same extra when the screen finishes. onCreate binds the views, then
 * fills them from the profile and installs listeners; without a profile it hides the country
 * spinner and installs nothing. Name, city, sex label and country are read back into the profile
 * only in finish, through saveProfile. The birthday is written into the profile straight away by
 * the date dialog handlers. Country is tracked as an index into the spinner's adapter, whose items
 * carry an ISO code in square brackets.
 */
package com.calrero.features.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DetailsActivity extends BaseActionBarActivity
        implements DatePickerDialog.OnDateSetListener {
	
	private EditText firstNameEdit;
	private EditText lastNameEdit;
	private LinearLayout sexSection;
    private TextView sexText;
	private TextView birthdayText;
    private Spinner countrySpinner;
    private EditText cityEdit;
    
    /**
     * Null until showSexPopup first runs; finish and onBackPressed check it for null before using
     * it.
     */
    PopupWindow sexPopup;
    /**
     * Set from the intent in onCreate. When it is null, no listeners are installed and finish
     * reports RESULT_CANCELED.
     */
    UserProfile userProfile;
    private Context context;

    //zmienna uywana w przypadku svaingów listy krajów  - reprezentuje numer indeksu aktualnego kraju
    int countryIndex=0;

    /**
     * Created only in setupCountrySpinner; findCountryIndex and getCountryCode read the text of
     * its items.
     */
    private ProfileSpinnerAdapter countryAdapter;
    
    // which date dialog button was pressed; 999 means none yet
    int dateAction = 999;

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        context=this;
        // Views are bound first because every later step, including the no-profile branch, uses
        // these fields.
        bindViews();
        userProfile=getIntent().getParcelableExtra("extraUserProfile");
        if (userProfile!=null) {
            setupCountrySpinner();
            fillFieldsFromProfile(); 
            setupListeners();        	
        }else
        {
            // Without a profile nothing is filled or wired up, so the user sees the error toast
            // over an unfilled form.
            hideCountrySpinner();
            Toast.makeText(context, getString(R.string.profile_problem_details), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The literal string "NULL" marks an unset field, and such a view keeps its layout contents.
     * The birthday label is refreshed in every case, since updateBirthdayLabel does its own
     * checks.
     */
    private void fillFieldsFromProfile() 
    {
        if(!userProfile.getFirstName().equals("NULL"))
            firstNameEdit.setText(userProfile.getFirstName());
        if(!userProfile.getLastName().equals("NULL"))
        	lastNameEdit.setText(userProfile.getLastName());
        if(!userProfile.getCity().equals("NULL"))
            cityEdit.setText(userProfile.getCity());
        if(!userProfile.getSex().equals("NULL"))
            refreshSexLabel();
        updateBirthdayLabel();
    }


    private void setupListeners() 
    {
        sexText.setOnClickListener(new DetailsSaveClickListener(this));
        birthdayText.setOnClickListener(new DetailsDateClickListener(this));
    }


    private void bindViews() 
    {
        firstNameEdit = (EditText) findViewById(R.id.profile_first_name_val);
        lastNameEdit = (EditText) findViewById(R.id.profile_last_name_val);
        sexSection = (LinearLayout) findViewById(R.id.profile_sex_section);
        sexText = (TextView) findViewById(R.id.profile_sex_val);
        birthdayText = (TextView) findViewById(R.id.profile_birthday_val);
        countrySpinner = (Spinner) findViewById(R.id.details_country_spiner);

        cityEdit = (EditText) findViewById(R.id.profile_city_val);
    }
	
	/**
	 * Shows the label for the profile's current sex code, and does nothing when no profile was
	 * passed in.
	 */
	final void refreshSexLabel() 
    {
        if(userProfile != null)
            setSexLabel(userProfile.getSex());
    }
	
	/**
	 * Maps "f" and "m" to their labels and any other code, including "", to the not-set label.
	 * sexLabelToCode reverses this mapping.
	 */
	private void setSexLabel(String sexCode) 
    {
		   if(sexCode.equals("f"))
	            sexText.setText(getString(R.string.profile_sex_female));
	        else
	        if(sexCode.equals("m"))
	            sexText.setText(getString(R.string.profile_sex_male));
	        else
	            sexText.setText(getString(R.string.profile_sex_notset));
	}
	
	/**
	 * Shows the formatted birthday only when a date is present and isDefaultBirthDate returns
	 * false for it. A missing or default date, or an exception while formatting, leaves the label
	 * empty. Nothing changes when there is no profile.
	 */
	private void updateBirthdayLabel() 
    {
		boolean set = false;
        if(userProfile!=null){
	        Date date = userProfile.getBirthDate();
	        if(date != null)	        
	        {	            
	            try {
	            	if(!UserProfile.isDefaultBirthDate(date)){
	            		String s = userProfile.getFormattedBirthDate(context);
		                birthdayText.setText(s);
		                set = true;
	            	}
	            	
				} catch (Exception e) {
					e.printStackTrace();
				}
               
	        }
	        if(!set){
	        	birthdayText.setText("");
	        }
        }
	}

	/**
	 * Compares against the localized labels, so the not-set label or any other text gives "",
	 * matching setSexLabel's fallback.
	 */
	private String sexLabelToCode(String label) 
    {
		  return label.equals(getString(R.string.profile_sex_female)) ? "f" : label.equals(getString(R.string.profile_sex_male)) ? "m" : "";
	}


	
	
	/**
	 * The adapter must be attached before findCountryIndex, which scans its items. An empty
	 * country in the profile falls back to the SIM's country ISO, upper-cased to match the
	 * bracketed codes; for example, a SIM code "de" is searched as "[DE]".
	 */
	private void setupCountrySpinner() 
    {
        countryAdapter = new ProfileSpinnerAdapter(this);
        countrySpinner.setAdapter(countryAdapter);
        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String iso = userProfile.getCountry();
        Logger.debug("Recieved countryIso: "+iso);        
        String countryISOCode = iso;
        if("".equals(countryISOCode)){
        	countryISOCode =  manager.getSimCountryIso().toUpperCase();
        }
        countryIndex = findCountryIndex(countryISOCode); // returns 0 if no match is found
        // countryIndex matches the selection set here, and getCountryCode reads it when saving.
        countrySpinner.setSelection(countryIndex);
        setCountryListener();
	}
	
	private void setCountryListener(){
		countrySpinner.setOnItemSelectedListener(new DetailsSpinnerListener(this));

	}
	
	/**
	 * Used only when no profile arrived. INVISIBLE keeps the spinner's space in the layout.
	 */
	private void hideCountrySpinner() 
    {
        if(countrySpinner != null)
            countrySpinner.setVisibility(View.INVISIBLE);
    }


    /**
     * Wraps the code in brackets and returns the first adapter item whose text contains it; for
     * example, "PL" matches an item containing "[PL]". An empty code skips the scan and also
     * yields 0, the first item.
     */
    private int findCountryIndex(String countryISOCode) {
        if(!"".equals(countryISOCode)) {
            String tmp;
            tmp = "["+countryISOCode+"]";
            for(int i = 0; i < countryAdapter.getCount(); i++) {
                String item = countryAdapter.getItem(i).toString();
                if(item.contains(tmp)){
                    return i;
                }
            }
        }
        return 0;
    }
    
	/**
	 * Takes the text between the first "[" and the first "]" of the item at countryIndex; for
	 * example, an item "Poland [PL]" gives "PL".
	 */
	private String getCountryCode(){
		String countryAndISO = countryAdapter.getItem(countryIndex).toString();	
		return countryAndISO.substring(countryAndISO.indexOf("[")+1, countryAndISO.indexOf("]"));
	}
	
	 /**
	  * saveProfile runs before the profile is put into the result, so the caller receives the
	  * edited values. The sex popup is dismissed before super.finish so it does not stay attached
	  * to a finishing activity.
	  */
	 @Override
    public void finish()
    {
        if(userProfile != null)
        {
            saveProfile();
            Intent intent = new Intent();
            intent.putExtra("extraUserProfile", userProfile);
            setResult(RESULT_OK, intent);
        } else
        {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, null);
        }
        if(sexPopup != null)
            sexPopup.dismiss();
        super.finish();
    }
	 
	 @Override
		protected void onDestroy() 
	    {
			super.onDestroy();
	    }
	 
	    @Override
	    public void onBackPressed()
	    {
	        // While the sex popup is showing, back only closes it; otherwise the inherited back
	        // handling runs.
	        if(sexPopup != null)
	            if(sexPopup.isShowing())
	                sexPopup.dismiss();
	            else
	                super.onBackPressed();
	        else
	            super.onBackPressed();
	    }
	    
	    /**
	     * Copies every editable field except the birthday, which the date handlers already wrote
	     * to the profile. It needs a non-null profile and countryAdapter, and both exist only when
	     * finish's userProfile check passes.
	     */
	    void saveProfile()
	    {
	        userProfile.setFirstName(getFirstName());
	        userProfile.setLastName(getLastName());
	        userProfile.setSex(getSexCode());
	        userProfile.setCountry(getCountryCodeValue());
	        userProfile.setCity(getCity());
	    }
	    
	    /**
	     * A new popup is built on every call and replaces the field, so finish and onBackPressed
	     * see only the latest one. It is centered in the window that holds the anchor view.
	     */
	    void showSexPopup(View anchor)
	    {
	        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = layoutinflater.inflate(R.layout.sex_choose, null);
	        // The background drawable lets outside touches dismiss the popup.
	        sexPopup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        sexPopup.setTouchable(true);
	        sexPopup.setOutsideTouchable(true);
	        sexPopup.setFocusable(true);
	        sexPopup.setBackgroundDrawable(new BitmapDrawable());
	        bindSexButtons(v);
	        sexPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	    }
	    
	    /**
	     * The ids are looked up in the inflated sex_choose view, so it must be that layout. Each
	     * button's listener gets this activity.
	     */
	    private void bindSexButtons(View v)
	    {
	        ImageButton femaleButton;
	        ImageButton maleButton;
	        ImageButton noneButton;
	        femaleButton = (ImageButton)v.findViewById(R.id.profile_sex_w);
	        maleButton = (ImageButton)v.findViewById(R.id.profile_sex_m);
	        noneButton = (ImageButton)v.findViewById(R.id.profile_sex_u);
	        femaleButton.setOnClickListener(new GenderFemaleClickListener(this));
	        maleButton.setOnClickListener(new GenderMaleClickListener(this));
            noneButton.setOnClickListener(new GenderNoneClickListener(this));
	    }
	    
	    /**
	     * The month is zero-based, as in Calendar. The clone keeps the current time of day, so
	     * picking today gives the same instant as rightNow and after returns false; only a later
	     * day counts as future. With today being the 10th, day 10 passes and day 11 is rejected.
	     */
	    public boolean isFutureDate(int year,int month, int day)
	    {
	       GregorianCalendar rightNow = new GregorianCalendar();
           Calendar pickeryCalendar = (Calendar) rightNow.clone();
           pickeryCalendar.set(year, month, day);
	       return pickeryCalendar.after(rightNow);	       
	    }
	    
	    /**
	     * Expects a one-based month. saveBirthday passes month+1, so March 7, 1990 arrives as (7,
	     * 3, 1990) and becomes "1990-3-7".
	     */
	    protected void onDateSelected(final int day,final int month,final int year)
        {
            setBirthdayFromString(String.valueOf(year) + "-" +String.valueOf(month) + "-" + String.valueOf(day));
        }
	    
	    /**
	     * Opens the dialog on the stored birthday when one is set and not the default, otherwise
	     * on today. The activity itself is the dialog's OnDateSetListener.
	     */
	    public void showDatePicker(DatePickerDialog.OnDateSetListener listener)
	    {	    	
	        int year,month,date;
	        Date birth = userProfile.getBirthDate();
            if(birth != null && !UserProfile.isDefaultBirthDate(birth))
            {
                // Date.getYear counts from 1900 and getMonth is zero-based, matching
                // DatePickerDialog; a 1985 birthday gives 85 + 1900.
                year = birth.getYear()+1900;
                month = birth.getMonth();
                date = birth.getDate();
            } else
            {
                Calendar c = Calendar.getInstance();
                // 1, 2 and 5 are Calendar.YEAR, Calendar.MONTH and Calendar.DAY_OF_MONTH.
                year = c.get(1);
                month = c.get(2);
                date = c.get(5);
            }
	        // Reset before each dialog so that a choice from an earlier dialog cannot drive
	        // onDateSet.
	        dateAction = 999;
            DatePickerDialog dateDialog = new DatePickerDialog(this, this, year, month, date);
            // These three buttons replace the dialog's defaults, and each listener gets this
            // activity.
            dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(R.string.date_delete), new DialogNegativeListener(this));
            dateDialog.setButton(DialogInterface.BUTTON_POSITIVE,getContext().getText(R.string.date_set),new DialogPositiveListener(this));
            dateDialog.setButton(DialogInterface.BUTTON_NEUTRAL,getContext().getText(R.string.date_cancel),new DialogNeutralListener(this));
	        dateDialog.show();
	    }

        @Override
        public void onDateSet(DatePicker datepicker, int y, int m, int d)
        {
            // Acts only on the button recorded in dateAction. Positive saves the picked date and
            // negative clears the birthday. The neutral value or the initial 999 does nothing.
            switch(dateAction)
            {
            case DialogInterface.BUTTON_POSITIVE:
                saveBirthday(y,m,d); // SAVED
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                clearBirthday(); // DELETED
                break;
            default:
                break;
            }
        }
        
        /**
         * Stores the fixed date 1900-01-01 rather than a null date, then refreshes the label the
         * same way as for a real date.
         */
        private void clearBirthday(){
        	setBirthdayFromString("1900-01-01");
        	updateBirthdayLabel();
        }
        
        /**
         * A future date is refused with a toast and leaves the profile unchanged. Otherwise the
         * picker's zero-based month is shifted to one-based before the string is built.
         */
        private void saveBirthday(int year,int month,int day){
        	if(!isFutureDate(year,month,day))
            {
                onDateSelected(day,month+1, year);
                updateBirthdayLabel();
            } else
            {
                Toast.makeText(context, R.string.details_activity_birht_date_in_future_error, Toast.LENGTH_LONG).show();
            }
        }

        

        /**
         * A string that UserProfile.parseDate rejects is only printed, and the previous birth date
         * stays in place.
         */
        private void setBirthdayFromString(String date)
        {
            try
            {
                Date d = UserProfile.parseDate(date);
                userProfile.setBirthDate(d);
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }
        
        private String getFirstName()
        {
            return firstNameEdit.getText().toString();
        }

        private String getLastName()
        {
            return lastNameEdit.getText().toString();
        }

        /**
         * The code is read back from the visible label rather than the profile, so the label
         * decides what is saved.
         */
        private String getSexCode()
        {
            return sexLabelToCode(sexText.getText().toString());
        }

        private String getCountryCodeValue()
        {
            return getCountryCode();
        }
        
        private String getCity()        
        {
            return cityEdit.getText().toString();
        }


    @Override
    public String getScreenTitle() {
        return getString(R.string.more_my_profile_details);
    }


}
