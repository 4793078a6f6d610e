/*
 * Holds parsed rates in two lists, country and special, filled in reply order by the parser; the
 * getters return the live lists, not copies.
 */
package com.calrero.features.rates;

import java.util.ArrayList;

public class PlanData {
	ArrayList countryRates;
	ArrayList specialRates;
	
	public PlanData(){
		countryRates = new ArrayList();
		specialRates = new ArrayList();
	}
	
	public void addCountryRate(Rate rate){
		countryRates.add(rate);
	}
	
	public void addSpecialRate(Rate rate){
		specialRates.add(rate);
	}
	
	public ArrayList getCountryRates(){return countryRates;}
	public ArrayList getSpecialRates(){return specialRates;}
}
