/*
 * Single no-argument callback that runs an action and returns nothing.
 */
package app.resource;

public interface Action {

    void run();

}
