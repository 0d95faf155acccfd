/*
 * Named status values for a task, from pending through finished, failed and canceled.
 */
package app.task;

public enum TaskStatus {
  PENDING, ENQUEUED, RUNNING, PROGRESS, FINISHED, COMPLETED, FAILED, CANCELED
}
