// Stand-in for com.paytm.pgsdk.PaytmOrder (Paytm payment gateway SDK, a billing service, not served here):
// the order fields (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...) handed to the gateway.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getRequestParamMap() {
        return params;
    }
}
