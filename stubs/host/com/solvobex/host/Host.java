/*
 * What Android would do for the app before it starts: here, Google Play's billing service that
 * the app binds to is the billing stand-in (stubs/java/com/android/vending/billing).
 */
package com.solvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.BillingServiceStandIn;

public final class Host {
    public static void prepare(Application app) {
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), new BillingServiceStandIn(app));
    }
}
