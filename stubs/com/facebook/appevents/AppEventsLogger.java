// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): an app-events logger. It sends
// nothing; it keeps every event and purchase logged, in order, readable through getLoggedEvents().
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** One logged entry: an event (eventName set) or a purchase (purchaseAmount and currency set). */
    public static final class LoggedEvent {
        public final String eventName;
        public final BigDecimal purchaseAmount;
        public final Currency currency;
        public final Bundle parameters;

        LoggedEvent(String eventName, BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
            this.eventName = eventName;
            this.purchaseAmount = purchaseAmount;
            this.currency = currency;
            this.parameters = parameters;
        }
    }

    /**
     * Shared by all loggers and kept across tests until clearLoggedEvents.
     */
    private static final List<LoggedEvent> logged = new ArrayList<>();

    public static void activateApp(Context context) { Log.d("AppEventsLogger", "activateApp " + context); }

    public static void deactivateApp(Context context) { Log.d("AppEventsLogger", "deactivateApp " + context); }

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        add(new LoggedEvent(null, purchaseAmount, currency, parameters));
    }

    public void logEvent(String eventName, Bundle parameters) {
        add(new LoggedEvent(eventName, null, null, parameters));
    }

    private static synchronized void add(LoggedEvent e) { logged.add(e); }

    public static synchronized List<LoggedEvent> getLoggedEvents() { return new ArrayList<>(logged); }

    public static synchronized void clearLoggedEvents() { logged.clear(); }
}
