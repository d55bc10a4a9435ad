// Stand-in for the Consent SDK: outside the EEA unless a test says otherwise; asks for consent in a plain dialog.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    /** Only tests set this. */
    public static boolean withinEea;

    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    /**
     * Returns a bare request whatever the answer; the library adds the non-personalised-ads extra
     * when consent is refused.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return withinEea;
    }

    public void checkConsent(final ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(context)
                .setMessage("Allow personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                })
                .create();
        Builder.dialog.show();
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}
