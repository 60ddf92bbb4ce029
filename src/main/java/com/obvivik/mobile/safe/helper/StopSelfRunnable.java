/*
 * Stops the held CleanerService when run, five seconds after its result toast.
 */
package com.obvivik.mobile.safe.helper;

class StopSelfRunnable implements Runnable {

    final CleanerService service;

    StopSelfRunnable(CleanerService service_) {
        service = service_;
    }

    @Override
    public void run() {
        service.stopSelf();
    }

}
