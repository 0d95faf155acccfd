/*
 * Keeps the class passed to its constructor; process returns null for any parameter.
 */
package app.task;

public class ClassTask<Param, Result> extends StatefulTask<Param, Result> {
    private Class<?> taskClass;

    public ClassTask(Class<?> taskClass) {
        this.taskClass = taskClass;
    }

    @Override
    public Result process(Param param) throws Exception {
        return null;
    }
}
