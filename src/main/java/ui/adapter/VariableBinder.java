/*
 * LayoutItemBinder that, on each bind, sets the item into bindingVariable and the holder into
 * itemVariable, skipping either one left at -1.
 */
package ui.adapter;

public class VariableBinder extends LayoutItemBinder {
    private int bindingVariable = -1;
    private int itemVariable = -1;
    private int extraVariable = -1;


    public VariableBinder(int layoutId) {
        super(layoutId);
    }


    public VariableBinder(int variableId, int layoutId) {
        super(layoutId);
        this.bindingVariable = variableId;
    }


    public VariableBinder(int variableId, int itemId, int layoutId) {
        super(layoutId);
        this.bindingVariable = variableId;
        this.itemVariable = itemId;
        this.extraVariable = layoutId;
    }

    @Override
    public void onBind(ItemHolder holder) {
        // With the one-argument constructor neither variable is set, so binding only executes
        // pending bindings.
        if (bindingVariable != -1) {
            holder.getBinding().setVariable(bindingVariable, holder.getItem());
        }
        if (itemVariable != -1) {
            holder.getBinding().setVariable(itemVariable, holder);
        }
    }
}
