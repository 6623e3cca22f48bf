// Stand-in for com.paytm.pgsdk.PaytmPGService (Paytm payment gateway SDK, a billing service, not served here).
// It takes no payments: every transaction is answered unpaid (STATUS TXN_FAILURE, RESPCODE 227) with the order's
// id, amount and checksum, on the main looper. A paid answer exists only in test code.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {
    private static final String TAG = "PaytmPGService";
    private static final PaytmPGService SERVICE = new PaytmPGService();
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return SERVICE;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        Log.d(TAG, "startPaymentTransaction: order " + params.get("ORDER_ID"));
        final Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "227");
        response.putString("RESPMSG", "Payment not completed: this payment gateway stand-in takes no payments.");
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("CHECKSUMHASH", params.get("CHECKSUMHASH"));
        response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
