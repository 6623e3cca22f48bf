/*
 * Response body of Api's generateChecksum call: the checksum of the posted order.
 */
package com.zd.agrimony.Paytm;

import com.google.gson.annotations.SerializedName;

public class Checksum {

    @SerializedName("CHECKSUMHASH")
    private String checksumHash;

    public String getChecksumHash() {
        return checksumHash;
    }
}
