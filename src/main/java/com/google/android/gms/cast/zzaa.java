package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handle stopping the RemoteDisplay.
 */
final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzepo;  // the CastRemoteDisplayLocalService this listener belongs to

    zzaa(CastRemoteDisplayLocalService rdls) {
        zzepo = rdls;
    }

    /**
     * Handle the result of stopping the display; a failure is reported to the callbacks, if any.
     */
    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            zzepo.zzdv("Unable to stop the remote display, result unsuccessful");
            // get() can return null when no callbacks are set, so it is checked before use.
            if (zzepo.zzepa.get() != null) {
                CastRemoteDisplayLocalService.Callbacks callbacks =
                        (CastRemoteDisplayLocalService.Callbacks) zzepo.zzepa.get();
                callbacks.onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            zzepo.zzdv("remote display stopped");
        }

        // Runs after either outcome, passing null to the service.
        CastRemoteDisplayLocalService.access$7900(zzepo, null);
    }
}
