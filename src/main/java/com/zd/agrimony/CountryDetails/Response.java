package com.zd.agrimony.CountryDetails;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit call for the country / state / city list file.
 */
public interface Response {
    @GET("countries.json")
    Call<TokenResponse> getTokenAccess();
}
