/*
 * Supplies an item count plus a label and a positive offset for each position.
 */
package app.ui3;

import androidx.annotation.IntRange;

public interface LabelProvider {


    int getCount();
    String getLabel(int position);

    @IntRange(from = 1)
    int getOffset(int position);

}
