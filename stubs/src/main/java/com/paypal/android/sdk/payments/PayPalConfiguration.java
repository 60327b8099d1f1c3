package com.paypal.android.sdk.payments;

import java.io.Serializable;

/**
 * Stand-in for the PayPal Android SDK (billing service, see README "Stand-ins"): the settings the
 * app hands to the payment screen (environment and client id). No PayPal is behind it: every
 * payment ends unpaid (PaymentActivity answers "cancelled").
 */
public class PayPalConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String ENVIRONMENT_LIVE = "live";
    public static final String ENVIRONMENT_SANDBOX = "sandbox";

    private String environment;
    private String clientId;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }
}
