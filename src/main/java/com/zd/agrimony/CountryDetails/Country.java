/*
 * Gson model of one entry in the "Countries" array: the country's name and the states read from
 * its "States" array.
 */
package com.zd.agrimony.CountryDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {
    @SerializedName("CountryName")
    private String countryName;

    @SerializedName("States")
    private List<State_detail> states;

    public String getCountryName() {
        return countryName;
    }

    public List<State_detail> getStates() {
        return states;
    }
}
