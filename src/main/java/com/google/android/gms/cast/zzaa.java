package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handle stopping the RemoteDisplay.
 */
final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;  // the CastRemoteDisplayLocalService this listener belongs to

    zzaa(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    /**
     * Handle the result of stopping the display; a failure is reported to the callbacks, if any.
     */
    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            service.zzdv("Unable to stop the remote display, result unsuccessful");
            // get() can return null when no callbacks are set, so it is checked before use.
            if (service.zzepa.get() != null) {
                CastRemoteDisplayLocalService.Callbacks callbacks = service.zzepa.get();
                callbacks.onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            service.zzdv("remote display stopped");
        }

        // Runs after either outcome, passing null to the service.
        CastRemoteDisplayLocalService.access$7900(service, null);
    }
}
