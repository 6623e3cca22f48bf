/*
 * Gson model of one entry in a country's "States" array: the state's name and its city names as
 * plain strings.
 */
package com.zd.agrimony.CountryDetails;

import com.google.gson.annotations.SerializedName;

public class State_detail {
    @SerializedName("StateName")
    private String stateName;

    @SerializedName("Cities")
    private String[] cities;

    public String getStateName() {
        return stateName;
    }

    public String[] getCities() {
        return cities;
    }
}
