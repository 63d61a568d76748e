// Stand-in for the ByteDance analytics SDK's game events (com.bytedance.applog.GameReportHelper):
// registration and purchase. There is no analytics host here, so each event is written to the log
// as the event name and its parameters in JSON.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", isSuccess ? "yes" : "no");
        } catch (JSONException e) {
            Log.w(AppLog.TAG, e);
        }
        Log.i(AppLog.TAG, "event register " + params);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_num", contentNumber);
            params.put("payment_channel", paymentChannel);
            params.put("currency", currency);
            params.put("is_success", isSuccess ? "yes" : "no");
            params.put("currency_amount", currencyAmount);
        } catch (JSONException e) {
            Log.w(AppLog.TAG, e);
        }
        Log.i(AppLog.TAG, "event purchase " + params);
    }
}
