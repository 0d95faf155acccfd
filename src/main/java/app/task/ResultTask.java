/*
 * Runs process in the background and wraps the outcome in a Response: a success with the result,
 * or, for any throwable, a failure carrying its ErrorCodes code, its message and the throwable
 * itself.
 */
package app.task;

public abstract class ResultTask<Param, Result> extends ExecutableTask<Param, Response<Result>> {

    private volatile boolean cancelled;

    @Override
    public Response<Result> doInBackground(Param param) {
        try {
            return Response.success(process(param));
        } catch (Throwable e) {
            e.printStackTrace();
            if (isCancelled()) {
                return Response.cancelled(null);
            } else {
                return Response.failureWithThrowable(ErrorCodes.toErrorCode(e), e.getMessage(), e);
            }
        }
    }

    public abstract Result process(Param param) throws Throwable;

    @Override
    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
