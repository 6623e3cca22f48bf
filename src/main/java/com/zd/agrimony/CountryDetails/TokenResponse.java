/*
 * Gson fills this list from the top-level "Countries" array; the field stays null when that key is
 * absent.
 */
package com.zd.agrimony.CountryDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The whole country list file: {"Countries": [...]}.
 */
public class TokenResponse {
    @SerializedName("Countries")
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }
}
