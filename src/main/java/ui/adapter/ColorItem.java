/*
 * List item holding one color int, given directly or parsed from a color string; BindItem names
 * ColorItemBinder.
 */
package ui.adapter;

import android.graphics.Color;

import app.resource.StateViewModel;

import ui.adapter.annotation.BindItem;

@BindItem(ColorItemBinder.class)
public class ColorItem extends StateViewModel {
    private int colorValue;

    public ColorItem(int color) {
        this.colorValue = color;
    }

    public ColorItem(String colorValue) {
        // Color.parseColor throws IllegalArgumentException for unrecognized strings.
        this.colorValue = Color.parseColor(colorValue);
    }

    public int getColor() {
        return colorValue;
    }
}
