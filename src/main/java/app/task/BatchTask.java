/*
 * Runs a list of subtasks one after another. Each is created from its class with the no-arg
 * constructor and started through the direct executor, which runs a command on the calling thread.
 * Subtask progress is copied into one shared Progress and republished as this task's progress.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

public class BatchTask extends StatefulTask<List<BatchTask.BatchEntry>, Void> {

    @Override
    public Void process(List<BatchEntry> entries) throws Exception {
        if (entries == null) {
            return null;
        }

        Progress progress = new Progress();

        for (int i = 0; i < entries.size(); i++) {
            BatchEntry entry = entries.get(i);
            // Note the argument order of Progress.set: the entry's stage goes into kind, and the
            // index and list size become stage and totalStage, so with 3 entries the second
            // reports stage 1 of 3.
            progress.set(entry.stage, 0, 0, 0, i, entries.size());

            // Each subtask gets entry.arg as its parameter and uses the direct executor for both
            // starting and delivery.
            entry.taskClass.newInstance()
                    .setExecutor(AppExecutors.getDirectExecutor())
                    .setParam(entry.arg)
                    .startOn(AppExecutors.getDirectExecutor())
                    .getProgressHolder().observeForever(new Observer<Progress>() {
                @Override
                public void onChanged(Progress update) {
                    // Only handled and total change here; kind, stage and totalStage stay as the
                    // loop last set them.
                    progress.setHandledAndTotal(update.getHandled(), update.getTotal());
                    // Each subtask's progress is reported within this batch's stage and index.
                    BatchTask.this.updateProgress(progress);
                }
            });
        }

        return null;
    }

    public static class BatchBuilder {
        public List<BatchEntry> entries = new ArrayList<>();

        public void setTaskClass(Class<? extends BatchTask> taskClass) {

        }

        /**
         * Entries keep insertion order, and returning this lets calls chain.
         */
        public BatchBuilder add(int stage, Class<? extends ExecutableTask> type, Object param) {
            entries.add(new BatchEntry(stage, type, param));
            return this;
        }

        public List<BatchEntry> getEntries() {
            return entries;
        }
    }

    public static class BatchEntry {
        public int stage;
        public Class<? extends ExecutableTask> taskClass;
        public Object arg;

        public BatchEntry(int stage, Class<? extends ExecutableTask> t, Object arg) {
            this.stage = stage;
            this.taskClass = t;
            this.arg = arg;
        }
    }
}
