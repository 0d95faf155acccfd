/*
 * Maps a throwable to a code; -1 defers to the ErrorCodes table.
 */
package app.task;

public interface ErrorMapper {

    int map(Throwable e);

}
