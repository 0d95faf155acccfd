/*
 * Names the six display states a view can be in.
 */
package app.resource;

public enum ViewState {
    SUCCESS, ERROR, LOADING, EMPTY,
    DEFAULT, GONE
}
