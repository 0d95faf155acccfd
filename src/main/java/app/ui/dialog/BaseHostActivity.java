/*
 * Empty HostActivity subclass adding no fields or behavior of its own.
 */
package app.ui.dialog;

import app.ui2.HostActivity;

public class BaseHostActivity extends HostActivity {

}
