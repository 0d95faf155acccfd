package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void observableDataDeliversEachPostAndTheCurrentValueToNewObservers() {
        ObservableData<String> data = new ObservableData<>();
        List<String> first = new ArrayList<>();
        data.observeForever(first::add);
        assertTrue("nothing is delivered before the first post", first.isEmpty());

        data.postValue("a");
        data.postValue("a");
        assertEquals("an equal value posted again is delivered again", List.of("a", "a"), first);

        List<String> late = new ArrayList<>();
        data.observeForever(late::add);
        assertEquals(List.of("a"), late);

        List<String> once = new ArrayList<>();
        data.observeOnce(once::add);
        data.postValue("b");
        assertEquals("observeOnce is called at most once", List.of("a"), once);

        data.clearValue();
        assertNull(data.getValue());
    }

    @Test
    public void resultTaskTurnsTheBodyIntoAResponse() {
        ResultTask<Integer, Integer> doubling = new ResultTask<Integer, Integer>() {
            @Override
            public Integer process(Integer value) {
                return value * 2;
            }
        };
        Response<Integer> ok = doubling.setParam(21).startOn(AppExecutors.getDirectExecutor()).awaitResult();
        assertTrue(ok.isSuccess());
        assertEquals(42, (int) ok.getData());

        ResultTask<Integer, Integer> failing = new ResultTask<Integer, Integer>() {
            @Override
            public Integer process(Integer value) throws IOException {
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
        task.setParam(7).setExecutor(AppExecutors.getDirectExecutor()).startOn(AppExecutors.getDirectExecutor());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        TaskSnapshot last = snapshots.get(snapshots.size() - 1);
        assertEquals(ExecutableTask.STATE_SUCCESS, last.getState());
        boolean sawProgress = false;
        for (TaskSnapshot snapshot : snapshots) {
            sawProgress |= snapshot.getProgress() != null && snapshot.getProgress().getHandled() == 5;
        }
        assertTrue(sawProgress);
    }
}
