package app.ui2;

/**
 * A status message for LoadingDialog: 1 info, 2 warning, 3 error, 5 dismiss.
 */
public class DialogState {
    public final int status;
    public final String message;

    public DialogState(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
