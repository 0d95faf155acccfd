/*
 * List item for a selected image, bound to item_select_image, that carries a path and a key and
 * asks its FeedbackPresenter to remove it when clicked. Identity rests on the key alone, so two
 * items with the same key but different paths are equal and hash alike.
 */
package c.b.a.k.n.items;

import android.view.View;

import app.ui.personal.FeedbackPresenter;
import ui.adapter.VariableBinder;
import ui.adapter.annotation.BindItem;
import app.resource.StateViewModel;

import com.bs.cvoice.R;

import java.util.Objects;

@BindItem(SelectImageItem.SelectImageHolder.class)
public class SelectImageItem extends StateViewModel {

    private String path;
    private FeedbackPresenter owner;
    private String key;

    public SelectImageItem(FeedbackPresenter owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void onClick(View v) {
        owner.removeImage(this);
    }

    public static class SelectImageHolder extends VariableBinder {

        public SelectImageHolder() {
            super(3, R.layout.item_select_image);
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The exact-class check means a subclass instance never equals a SelectImageItem, and two
        // items with null keys compare equal.
        if (obj == null || getClass() != obj.getClass())
            return false;
        SelectImageItem that = (SelectImageItem) obj;
        return Objects.equals(this.key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key);
    }
}
