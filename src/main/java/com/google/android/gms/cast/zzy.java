package com.google.android.gms.cast;

/**
 * Hands the notification settings to the service.
 */
final class zzy implements Runnable {
        private CastRemoteDisplayLocalService service;  // the CastRemoteDisplayLocalService this task belongs to
        private CastRemoteDisplayLocalService.NotificationSettings settings;

        zzy(CastRemoteDisplayLocalService service,
                                            CastRemoteDisplayLocalService.NotificationSettings settings) {
            this.service = service;
            this.settings = settings;
        }

        @Override
        public final void run() {
            // Only forwards the settings fixed at construction; the service does the work when
            // this task runs.
            CastRemoteDisplayLocalService.access$7000(service, settings);
        }
}
