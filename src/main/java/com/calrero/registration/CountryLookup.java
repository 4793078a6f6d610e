/*
 * Maps an international phone number to candidate Country objects. lookupCountries strips a "+",
 * "00" or "011" dialing prefix, getCountriesForCode narrows the entries of a string-array resource
 * digit by digit, and findCountry or getIsoCodeForNumber then pick one result. The resource array
 * is read on the first lookup and cached in countryNames, so the Context given to the constructor
 * must be able to load resources whenever a lookup runs.
 */
package com.calrero.registration;

import android.content.Context;

import com.calrero.R;
import com.calrero.util.StringUtils;

import java.util.ArrayList;

public class CountryLookup { 
    /**
     * Loaded lazily by getCountriesByCode and reused afterwards; it stays null until the first
     * lookup.
     */
    private String[] countryNames;
    private Context context;
    
    public CountryLookup(Context context) {
        this.context = context;
    }
    
    private boolean hasCountries(Country[] array) {
        return array != null && array.length > 0;
    }
    
    /**
     * Returns the tag of the first candidate, or "" when the number is too short, has no known
     * prefix or matches no entry.
     */
    public String getIsoCodeForNumber(String number) {
        String result = "";
        Country[] countries = this.lookupCountries(number);
        
        if (hasCountries(countries)) result = countries[0].getIsoCode();
        
        return result;
    }
    
    /**
     * Prefers the candidate whose whole raw entry equals country ignoring case, then falls back to
     * the first candidate; returns null only when there are no candidates.
     */
    public Country findCountry(String number, String country) {
        Country result = null;
        Country[] list = lookupCountries(number);
        
        if (!StringUtils.isEmpty(country)) {
            // Try with the best match.
            for (int i=0; result == null && list != null && i < list.length; i++) {
                if (list[i].getEntry().equalsIgnoreCase(country)) result = list[i];
            }
        }
        
        if (result == null && list != null && list.length > 0) result = list[0];
        
        return result;
    }
    
    /**
     * Lookup country by phone number, given the formatted phone number
     * is one of "+CountryId X*, 00CountryId X*" or "011CountryId X*"
     * 
     * @param number Formatted number
     * @return Matching countries, or null if the number has no known prefix.
     */
    public Country[] lookupCountries(String number) {
        // Stays null for numbers under five characters or without a recognized prefix; a
        // recognized prefix with no matching entry yields an empty array instead.
        Country[] result = null;
        
        if (number.length() >= 5) {        
            if (number.startsWith("+")) {
                // "+countryId phoneNumber*"
                result = getCountriesForCode(number.substring(1));
            }
            else if (number.startsWith("00")) {
                // "00countryId phoneNumber*"
                result = getCountriesForCode(number.substring(2));
            }
            else if (number.startsWith("011")) {
                // "011countryId phoneNumber*"
                result = getCountriesForCode(number.substring(3));
            }
        }
        
        return result;
    }
    
    private Country[] getCountriesForCode(String number) {
        assert(number.length() > 5);
        // Only the first three characters after the dialing prefix take part in matching.
        String numbersToLookup = number.substring(0, Math.min(3, number.length()));
        StringBuilder idBuilder = new StringBuilder();
        int firstDigit = Character.getNumericValue(numbersToLookup.charAt(0));
        idBuilder.append(firstDigit);
        ArrayList countries = getCountriesByCode(firstDigit);
        ArrayList nextCountries;
        
        // Narrow the match with up to three country code digits, keeping the last non-empty result.
        for (int i = 1; i < numbersToLookup.length() && countries.size() > 1; i++, countries = nextCountries) {
            nextCountries = new ArrayList();
            if (!Character.isDigit(numbersToLookup.charAt(i))) break;
            idBuilder.append(Character.getNumericValue(numbersToLookup.charAt(i)));
            nextCountries = getCountriesByCode(Integer.parseInt(idBuilder.toString()));
            if (nextCountries.size() < 1) break;
        }
          
        Country[] result = new Country[countries.size()];
        // Each candidate entry becomes a new Country owned by this lookup; parsing happens here,
        // so a malformed resource entry throws during the lookup.
        for (int i=0; i<result.length; i++) result[i] = new Country(this, (String) countries.get(i));
        
        return result;
    }

    
    private ArrayList getCountriesByCode(int code) {
        ArrayList result = new ArrayList();
        
        if (this.countryNames == null) 
            this.countryNames = this.context.getResources().getStringArray(R.array.countries_list);
        
        for (int i=0; i<countryNames.length; i++) {
            // A plain substring test, so "+4" also matches entries containing "+44"; that overlap
            // is why getCountriesForCode keeps adding digits while more than one entry matches.
            if (countryNames[i].contains("+" + code)) {
                result.add(countryNames[i]);
            }
        }
        
        return result;
    }
}
