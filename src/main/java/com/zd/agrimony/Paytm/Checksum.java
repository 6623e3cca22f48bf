/*
 * Response body of Api's generateChecksum call: the checksum of the posted order, the order id it
 * belongs to and the server's status.
 */
package com.zd.agrimony.Paytm;

import com.google.gson.annotations.SerializedName;

public class Checksum {

    @SerializedName("CHECKSUMHASH")
    private String checksumHash;

    @SerializedName("ORDER_ID")
    private String orderId;

    @SerializedName("payt_STATUS")
    private String paytStatus;

    public String getChecksumHash() {
        return checksumHash;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaytStatus() {
        return paytStatus;
    }
}
