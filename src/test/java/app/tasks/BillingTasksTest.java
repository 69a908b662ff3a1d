/*
 * Exercises the billing client against its stub service: query and consume calls that stall past
 * the client's time-out, the buy-intent call, and delivery of a result to the purchases listener.
 * connect builds the client with a listener that appends every purchase update to updates, starts
 * the connection, and polls until the client is ready; close ends the connection after each test.
 * Asynchronous answers are gathered into answers in callback order, so index 0 holds the result
 * and index 1 the payload.
 */
package app.tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.BillingLogger;

/** Billing time-outs, buy intents and result delivery, run by the billing client's own tasks. */
@RunWith(RobolectricTestRunner.class)
public class BillingTasksTest {
    /**
     * Every BillingResult passed to the purchases listener, in arrival order.
     */
    private final List<BillingResult> updates = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private BillingClientImpl client;

    @Before
    public void connect() throws Exception {
        client = (BillingClientImpl) BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .setListener((result, purchases) -> updates.add(result)).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Polls up to 500 times at 10 ms each, about 5 seconds, idling the main looper every round
        // so the connection work posted there can run; the assertion below fails setup if the
        // client never became ready.
        for (int i = 0; i < 500 && !client.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(client.isReady());
    }

    @After
    public void close() {
        client.endConnection();
    }

    @Test
    public void stalledProductQueryReportsServiceTimeout() {
        // A 60 second response delay outlasts the 30 seconds the looper is advanced below, so the
        // call can only finish through the client's own time-out.
        client.service.setResponseDelayMillis(60_000);
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList("support_coffee"))
                .setType("inapp").build(), (result, list) -> {
            answers.add(result);
            answers.add(list);
        });
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(BillingResults.SERVICE_TIMEOUT, answers.get(0));
        // On time-out the query answers with a null list, not an empty one.
        assertNull(answers.get(1));
    }

    @Test
    public void stalledConsumeReportsServiceTimeoutWithItsToken() {
        client.service.setResponseDelayMillis(60_000);
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("t1").build(), (result, token) -> {
            answers.add(result);
            answers.add(token);
        });
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(BillingResults.SERVICE_TIMEOUT, answers.get(0));
        // The consume callback still receives the token it was given, here t1, alongside the
        // time-out result.
        assertEquals("t1", answers.get(1));
    }

    @Test
    public void buyIntentIsGivenOnlyOncePaymentIsAllowed() throws Exception {
        // Called directly on the test thread; before any buy response code is set, the service
        // answers with code 3 and no BUY_INTENT parcelable.
        Bundle unpaid = (Bundle) new ServiceCallTask(client, "support_coffee", "inapp").call();
        assertEquals(3, BillingLogger.getResponseCode(unpaid, "test"));
        assertNull(unpaid.getParcelable("BUY_INTENT"));
        // Setting the buy response code to 0 makes the same call return a buy intent.
        client.service.setBuyResponseCode(0);
        Bundle paid = (Bundle) new ServiceCallTask(client, "support_coffee", "inapp").call();
        assertEquals(0, BillingLogger.getResponseCode(paid, "test"));
        assertNotNull(paid.getParcelable("BUY_INTENT"));
    }

    @Test
    public void notifiedResultReachesPurchasesListener() {
        // The listener's list is read only after idling the main looper, and it must hold exactly
        // this one result.
        client.notifyResult(BillingResults.SERVICE_DISCONNECTED);
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList(BillingResults.SERVICE_DISCONNECTED), updates);
    }
}
