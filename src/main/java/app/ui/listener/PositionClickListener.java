/*
 * Forwards a click to a shared callback together with the fixed position the listener was built
 * for, so one callback can serve many rows.
 */
package app.ui.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
  public final ClickCallback callback;

  public final int position;

  public PositionClickListener(ClickCallback callback, int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    callback.onItemClick(position, v);
  }

  public interface ClickCallback {
    void onItemClick(int position, View view);
  }
}
