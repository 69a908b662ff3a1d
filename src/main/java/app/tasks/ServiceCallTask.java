/*
 * Wraps one buy-intent request to the billing service as a Callable, using the client's service
 * and package name with the given key and value.
 */
package app.tasks;

import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class ServiceCallTask implements Callable {
    public final BillingClientImpl owner;
    public final String key;
    public final String value;

    public ServiceCallTask(BillingClientImpl client, String key, String value) {
        this.owner = client;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object call() throws RemoteException {
        // A RemoteException from the service is not caught here and reaches whoever calls call.
        BillingClientImpl container = this.owner;
        // 3 is the service API version
        return container.service.getBuyIntent(3, container.context.getPackageName(), this.key, this.value, null);
    }
}
