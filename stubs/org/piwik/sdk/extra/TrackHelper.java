// Stand-in for the Piwik (Matomo) Android SDK: fluent builders that hand screens, events, cart
// updates and orders to a Tracker.
package org.piwik.sdk.extra;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.piwik.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public Screens screens(Application application) {
        return new Screens(application);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public CartUpdate cartUpdate(int grandTotal) {
        return new CartUpdate(grandTotal);
    }

    public Order order(String orderId, int grandTotal) {
        return new Order(orderId, grandTotal);
    }

    private static Map<String, String> record(String type) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("type", type);
        return values;
    }

    public static class Screen {

        private final String path;
        private String title;

        Screen(String path) {
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> values = record("screen");
            values.put("path", path);
            if (title != null) {
                values.put("title", title);
            }
            tracker.track(values);
        }
    }

    /**
     * Tracks a screen each time an activity of the application comes to the front: its class
     * name as the path and its title as the title.
     */
    public static class Screens {

        private final Application application;

        Screens(Application application) {
            this.application = application;
        }

        public void with(final Tracker tracker) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    CharSequence title = activity.getTitle();
                    new Screen(activity.getClass().getName())
                            .title(title == null ? null : title.toString())
                            .with(tracker);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static class EventBuilder {

        private final String category;
        private final String action;
        private String name;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> values = record("event");
            values.put("category", category);
            values.put("action", action);
            if (name != null) {
                values.put("name", name);
            }
            tracker.track(values);
        }
    }

    public static class CartUpdate {

        private final int grandTotal;
        private EcommerceItems items;

        CartUpdate(int grandTotal) {
            this.grandTotal = grandTotal;
        }

        public CartUpdate items(EcommerceItems items) {
            this.items = items;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> values = record("cartUpdate");
            values.put("grandTotal", String.valueOf(grandTotal));
            values.put("items", items == null ? "[]" : items.toJson());
            tracker.track(values);
        }
    }

    public static class Order {

        private final String orderId;
        private final int grandTotal;
        private int subTotal;
        private int tax;
        private int shipping;
        private int discount;
        private EcommerceItems items;

        Order(String orderId, int grandTotal) {
            this.orderId = orderId;
            this.grandTotal = grandTotal;
        }

        public Order subTotal(int subTotal) {
            this.subTotal = subTotal;
            return this;
        }

        public Order tax(int tax) {
            this.tax = tax;
            return this;
        }

        public Order shipping(int shipping) {
            this.shipping = shipping;
            return this;
        }

        public Order discount(int discount) {
            this.discount = discount;
            return this;
        }

        public Order items(EcommerceItems items) {
            this.items = items;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> values = record("order");
            values.put("orderId", orderId);
            values.put("grandTotal", String.valueOf(grandTotal));
            values.put("subTotal", String.valueOf(subTotal));
            values.put("tax", String.valueOf(tax));
            values.put("shipping", String.valueOf(shipping));
            values.put("discount", String.valueOf(discount));
            values.put("items", items == null ? "[]" : items.toJson());
            tracker.track(values);
        }
    }
}
