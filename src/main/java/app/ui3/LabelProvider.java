package app.ui3;

import b.b.z;

/**
 * With three abstract methods, this cannot be written as a lambda.
 */
public interface LabelProvider {


    int getCount();
    String getLabel(int position);

    @z(from = 1)
    int getOffset(int position);

}
