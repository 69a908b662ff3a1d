/*
 * Checks how a task chained with continueWithTask, and a task made by Tasks.call, settle.
 * TaskExecutors.IMMEDIATE is used so continuations run inside the call that completes the source.
 * Each test gets a fresh source task from the field initializer and asserts the chained task's
 * result or exception.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.CompletableTask;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.Tasks;

/** Task continuations and called tasks, as ResultDispatchTask and FutureTimeoutTask run them. */
@RunWith(RobolectricTestRunner.class)
public class TaskContinuationTest {
    private final CompletableTask<String> source = new CompletableTask<>();

    @Test
    public void chainedTaskEndsWithTheReturnedTask() {
        CompletableTask<Integer> inner = new CompletableTask<>();
        Task<Integer> chained = source.continueWithTask(TaskExecutors.IMMEDIATE, result -> inner);
        source.setResult("a");
        // The source is complete, but the chained task still waits for the task its continuation
        // returned.
        assertFalse(chained.isComplete());
        inner.setResult(5);
        assertEquals(Integer.valueOf(5), chained.getResult());
    }

    @Test
    public void continuationReturningNullFailsTheChainedTask() {
        Task<Integer> chained = source.continueWithTask(TaskExecutors.IMMEDIATE, result -> null);
        source.setResult("a");
        // A continuation that returns null instead of a task fails the chained task with a
        // NullPointerException.
        assertTrue(chained.getException() instanceof NullPointerException);
    }

    @Test
    public void sourceFailureReachesTheChainedTaskUnwrapped() {
        IOException error = new IOException("down");
        Task<Integer> chained = source.continueWithTask(TaskExecutors.IMMEDIATE, result -> new CompletableTask<>());
        source.setException(error);
        // assertSame shows the source's exception is passed on as the same object, not wrapped in
        // another.
        assertSame(error, chained.getException());
    }

    @Test
    public void calledTaskFailsWithTheCallablesException() {
        IOException error = new IOException("read");
        Task<String> task = Tasks.call(TaskExecutors.IMMEDIATE, () -> {
            throw error;
        });
        // The exception the callable throws becomes the task's exception as is.
        assertSame(error, task.getException());
    }
}
