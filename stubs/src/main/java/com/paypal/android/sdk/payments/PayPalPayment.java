package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the PayPal Android SDK (billing service, see README "Stand-ins"): what is to be
 * paid (amount, currency, description, intent). Nothing is ever charged.
 */
public class PayPalPayment implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String PAYMENT_INTENT_SALE = "sale";

    private final BigDecimal amount;
    private final String currency;
    private final String shortDescription;
    private final String paymentIntent;

    public PayPalPayment(BigDecimal amount, String currency, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currency = currency;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }
}
