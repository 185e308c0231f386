package com.google.android.gms.cast;

/**
 * Hands the notification settings to the service.
 */
final class zzy implements Runnable {
        private CastRemoteDisplayLocalService zzepo;  // the CastRemoteDisplayLocalService this task belongs to
        private CastRemoteDisplayLocalService.NotificationSettings zzepr;

        zzy(CastRemoteDisplayLocalService cmdls,
                                            CastRemoteDisplayLocalService.NotificationSettings settings) {
            zzepo = cmdls;
            zzepr = settings;
        }

        @Override
        public final void run() {
            // Only forwards the settings fixed at construction; the service does the work when
            // this task runs.
            CastRemoteDisplayLocalService.access$7000(zzepo, zzepr);
        }
}
