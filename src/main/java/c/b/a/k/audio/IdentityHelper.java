/*
 * Returns its argument unchanged and holds no state.
 */
package c.b.a.k.audio;

public class IdentityHelper {

    public int identity(int endPos) {
        return endPos;
    }

}
