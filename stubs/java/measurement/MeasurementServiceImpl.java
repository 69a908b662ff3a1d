// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package measurement;

import app.tasks.ResultDispatchTask;

/** The measurement service's calls from apps, run on the worker thread. */
public final class MeasurementServiceImpl {
    public final MeasurementEngine engine;

    public MeasurementServiceImpl(MeasurementEngine engine) {
        this.engine = engine;
    }

    public void setConsent(AppMetadata metadata) {
        engine.getScheduler().runOnWorker(new ResultDispatchTask(metadata, this, 4));
    }
}
