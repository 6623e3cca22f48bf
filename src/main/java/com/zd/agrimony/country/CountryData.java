/*
 * Holds two parallel arrays: the code at index i belongs to the country at index i, so both must
 * keep the same length and order when edited.
 */
package com.zd.agrimony.country;

/**
 * Country names for the registration spinner and their dialling codes, index-aligned.
 */
public class CountryData {
    public static final String[] countryNames = {"Australia", "Bangladesh", "Canada", "France", "Germany",
            "India", "Indonesia", "Japan", "Kenya", "Malaysia", "Nepal", "New Zealand", "Pakistan",
            "Singapore", "South Africa", "Spain", "Sri Lanka", "United Arab Emirates", "United Kingdom",
            "United States"};

    /**
     * Canada and the United States both map to "+1", so a code alone does not identify a country.
     */
    public static final String[] countryAreaCodes = {"+61", "+880", "+1", "+33", "+49",
            "+91", "+62", "+81", "+254", "+60", "+977", "+64", "+92",
            "+65", "+27", "+34", "+94", "+971", "+44",
            "+1"};
}
