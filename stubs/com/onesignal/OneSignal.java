package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push-notification client: there is no push service here, so init() only logs.
 */
public class OneSignal {
    public enum OSInFocusDisplayOption {Notification}

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        /**
         * Ignored here; OneSignal uses it for notifications arriving while the app is open.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /**
         * Whether to unsubscribe when notifications are turned off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            Log.i("OneSignal", "no push service: notifications stay off");
        }
    }
}
