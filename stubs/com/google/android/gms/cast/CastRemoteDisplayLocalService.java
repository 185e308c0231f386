/*
 * Stand-in for the Cast SDK's remote display service (a device SDK that no registry serves): only
 * the members that zzaa and zzy use. It keeps what they hand it and logs their messages.
 */
package com.google.android.gms.cast;

import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public class CastRemoteDisplayLocalService {

    /** The callbacks told of a session error; none are set here. */
    WeakReference<Callbacks> zzepa = new WeakReference<>(null);

    private NotificationSettings notificationSettings;
    private Display display;

    /** Logs a message about the remote display. */
    void zzdv(String message) {
        Log.d("CastRemoteDisplay", message);
    }

    /** Takes the notification settings. */
    static void access$7000(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    /** Takes the remote display, null once it has stopped. */
    static void access$7900(CastRemoteDisplayLocalService service, Display display) {
        service.display = display;
    }

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    public static class NotificationSettings {
    }
}
