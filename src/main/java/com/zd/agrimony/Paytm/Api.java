/*
 * Declares the Retrofit HTTP endpoints for Paytm checksum handling, relative to BASE_URL. Both
 * calls post the same form-encoded transaction fields: the first asks the server to produce a
 * Checksum, and the second posts that hash back as CHECKSUMHASH and receives a Boolean verdict.
 */
package com.zd.agrimony.Paytm;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    String BASE_URL=System.getProperty("paytm.base.url", "https://www.paymentsite.example/paytm/");

    @FormUrlEncoded
    @POST("generateChecksum.php")
    Call<Checksum> getChecksum(
            @Field("MID")String mid,
            @Field("ORDER_ID")String orderId,
            @Field("CUST_ID")String custId,
            @Field("CHANNEL_ID")String channelId,
            @Field("TXN_AMOUNT")String txAmount,
            @Field("WEBSITE")String website,
            @Field("CALLBACK_URL")String callbackUrl,
            @Field("INDUSTRY_TYPE_ID")String typeId);

    /**
     * This has the same Java name as the call above; callers select this one by passing the ninth,
     * checksum, argument.
     */
    @FormUrlEncoded
    @POST("verifyChecksum.php")
    Call<Boolean> getChecksum (
            @Field("MID")String mid,
            @Field("ORDER_ID")String orderId,
            @Field("CUST_ID")String custId,
            @Field("CHANNEL_ID")String channelId,
            @Field("TXN_AMOUNT")String txAmount,
            @Field("WEBSITE")String website,
            @Field("CALLBACK_URL")String callbackUrl,
            @Field("INDUSTRY_TYPE_ID")String typeId,
            @Field("CHECKSUMHASH")String checksumHash);
}
