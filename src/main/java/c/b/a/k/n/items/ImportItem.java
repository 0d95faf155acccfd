/*
 * List item bound through ImportItemHolder to the item_import layout; on any view action it runs
 * the base handling first and then passes the view to the owning FeedbackPresenter's
 * onRequestStorageClick.
 */
package c.b.a.k.n.items;

import android.view.View;

import app.ui.personal.FeedbackPresenter;
import ui.adapter.ItemHolder;
import ui.adapter.VariableBinder;
import ui.adapter.annotation.BindItem;
import app.resource.StateViewModel;

import com.bs.cvoice.R;

@BindItem(ImportItem.ImportItemHolder.class)
public class ImportItem extends StateViewModel {

    private FeedbackPresenter owner;

    public ImportItem(FeedbackPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAction(View v, ItemHolder holder) {
        super.onViewAction(v, holder);
        owner.onRequestStorageClick(v);
    }

    public static class ImportItemHolder extends VariableBinder {
        public ImportItemHolder() {
            super(3, R.layout.item_import);
        }
    }

}
