// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package com.google.android.gms.measurement.internal;

import ads.ValueReceiver;

import app.tasks.CallbackDispatchTask;

import measurement.MeasurementEngine;

/** The measurement service entry: value requests run on the measurement worker. */
public class AppMeasurementDynamiteService {
    public final MeasurementEngine measurementHost;

    public AppMeasurementDynamiteService(MeasurementEngine measurementHost) {
        this.measurementHost = measurementHost;
    }

    public void getAppInstanceId(ValueReceiver receiver) {
        measurementHost.getScheduler().runOnWorker(new CallbackDispatchTask(receiver, this, 6));
    }
}
