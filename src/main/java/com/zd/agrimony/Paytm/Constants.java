/*
 * Fixed Paytm request values for the payment code; CALLBACK_URL stops at its ORDER_ID parameter so
 * an order id can be appended directly.
 */
package com.zd.agrimony.Paytm;

public class Constants {

    public static final String M_ID = "YOUR_MERCHANT_ID";
    public static final String CHANNEL_ID = "WAP";
    public static final String INDUSTRY_TYPE_ID = "Retail109";
    public static final String WEBSITE = "APPPROD";
    public static final String CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";

}
