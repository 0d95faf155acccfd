/*
 * Robolectric tests that run each kind of task on a direct, delayed or hand-drained executor and
 * check what observers, waiting callers and progress listeners receive. The expectations come from
 * the assertions themselves. ObservableData should replay only its latest value to a new observer.
 * A batch should hand each step its own argument. A cancelled task should still end. Failures
 * should come back as a Response rather than an exception. The static Doubling.last is shared
 * between runs, so it is read straight after the batch that sets it.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The runner provides the main looper that ShadowLooper.idleMainLooper drains in the progress
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void observableDataDeliversEachPostAndTheCurrentValueToNewObservers() {
        ObservableData<String> data = new ObservableData<>();
        List<String> first = new ArrayList<>();
        data.observeForever(first::add);
        assertTrue("nothing is delivered before the first post", first.isEmpty());

        data.postValue("a");
        // Two equal posts in a row must both reach the observer, so delivery is expected to have
        // no duplicate check.
        data.postValue("a");
        assertEquals("an equal value posted again is delivered again", List.of("a", "a"), first);

        List<String> late = new ArrayList<>();
        data.observeForever(late::add);
        // A late observer gets the current value once, not the history of posts, so it sees ["a"]
        // and not ["a", "a"].
        assertEquals(List.of("a"), late);

        List<String> once = new ArrayList<>();
        data.observeOnce(once::add);
        data.postValue("b");
        assertEquals("observeOnce is called at most once", List.of("a"), once);
        // Two observers are left, first and late, after the once-observer removed itself on its
        // single delivery.
        assertEquals("and is then unregistered", 2, data.getObservers().size());

        data.clearValue();
        assertNull(data.getValue());

        ObservableData<String> cleared = new ObservableData<>();
        List<String> seen = new ArrayList<>();
        cleared.observeForever(seen::add);
        cleared.postValue("x");
        cleared.clearValue();
        cleared.postValue("y");
        // seen holds no null, so clearing is expected to notify nobody, and a later post must
        // still reach the observer.
        assertEquals("a post after clearing is delivered", List.of("x", "y"), seen);
    }

    /** A batch step; records the parameter it was given. */
    public static class Doubling extends ResultTask<Integer, Integer> {
        /**
         * Static because the batch creates the step from its class, leaving the test no instance
         * to ask; it is overwritten by each run.
         */
        static Integer last;

        @Override
        public Integer process(Integer value) {
            return last = value * 2;
        }
    }

    @Test
    public void aBatchHandsEachStepItsOwnArgument() {
        BatchTask batch = new BatchTask();
        // On the direct executor the batch runs in the calling thread, so when the assertion runs
        // the step has already stored 21 * 2 = 42.
        batch.setParam(new BatchTask.BatchBuilder().add(1, Doubling.class, 21).getEntries())
                .startOn(AppExecutors.getDirectExecutor());
        assertEquals(Integer.valueOf(42), Doubling.last);
    }

    @Test
    public void aWaitingCallerGetsTheResultAndACancelledTaskStillEnds() throws Exception {
        ExecutableTask<Integer, Integer> adding = new ExecutableTask<Integer, Integer>() {
            @Override
            public Integer doInBackground(Integer value) {
                return value + 1;
            }
        };
        // State updates, and with them the result, arrive a little after the work is done.
        Executor later = command -> new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            command.run();
        }).start();
        adding.setParam(41).setExecutor(later).startOn(AppExecutors.getBackgroundExecutor());
        assertEquals(Integer.valueOf(42), adding.get());

        List<Runnable> queued = new ArrayList<>();
        ExecutableTask<Integer, Integer> cancelled = new ExecutableTask<Integer, Integer>() {
            @Override
            public Integer doInBackground(Integer value) {
                return value;
            }
        };
        // queued::add only stores the runnable, so cancel(false) takes effect before the body
        // runs. Running it afterwards must still reach STATE_CANCELLED, and get() must throw
        // CancellationException.
        cancelled.setParam(1).startOn(queued::add);
        cancelled.cancel(false);
        queued.get(0).run();
        assertEquals("cancelled before it ran, it still ends", ExecutableTask.STATE_CANCELLED, cancelled.getState());
        try {
            cancelled.get();
            fail();
        } catch (CancellationException expected) {
        }
    }

    @Test
    public void resultTaskTurnsTheBodyIntoAResponse() {
        ResultTask<Integer, Integer> doubling = new ResultTask<Integer, Integer>() {
            @Override
            public Integer process(Integer value) {
                return value * 2;
            }
        };
        // With the direct executor the result exists before awaitResult is called, so it returns a
        // success holding 21 * 2 = 42.
        Response<Integer> ok = doubling.setParam(21).startOn(AppExecutors.getDirectExecutor()).awaitResult();
        assertTrue(ok.isSuccess());
        assertEquals(42, (int) ok.getData());

        ResultTask<Integer, Integer> failing = new ResultTask<Integer, Integer>() {
            @Override
            public Integer process(Integer value) throws IOException {
                // The checked exception should come back as a failed Response whose message is the
                // exception's message, not be rethrown.
                throw new IOException("no network");
            }
        };
        Response<Integer> failed = failing.setParam(1).startOn(AppExecutors.getDirectExecutor()).awaitResult();
        assertFalse(failed.isSuccess());
        assertEquals("no network", failed.getMessage());
    }

    @Test
    public void statefulTaskPublishesItsProgressAndEnd() {
        StatefulTask<Integer, Integer> task = new StatefulTask<Integer, Integer>() {
            @Override
            public Integer process(Integer value) {
                Progress progress = new Progress();
                progress.setHandledAndTotal(5, 10);
                updateProgress(progress);
                return value;
            }
        };
        List<TaskSnapshot> snapshots = new ArrayList<>();
        task.getListeners().observeForever(snapshots::add);
        // Both executors are direct, so the work finishes in this call; idling the main looper
        // then runs anything the task posted there before the snapshots are read.
        task.setParam(7).setExecutor(AppExecutors.getDirectExecutor()).startOn(AppExecutors.getDirectExecutor());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        TaskSnapshot last = snapshots.get(snapshots.size() - 1);
        assertEquals(ExecutableTask.STATE_SUCCESS, last.getState());
        boolean sawProgress = false;
        // Progress can show up in any snapshot, not only the last, so every snapshot is checked
        // for a handled count of 5.
        for (TaskSnapshot snapshot : snapshots) {
            sawProgress |= snapshot.getProgress() != null && snapshot.getProgress().getHandled() == 5;
        }
        assertTrue(sawProgress);
    }
}
