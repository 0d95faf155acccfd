package ui.geometry;

import android.graphics.Path;
import android.graphics.PathMeasure;

public class PathUtils {
    private static final PathMeasure measure = new PathMeasure();

    public static float distance(
        float x1, float y1,
        float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static boolean isWithin(
        float x1, float y1,
        float tolerance) {
        return Math.abs(x1 - y1) <= tolerance;
    }

    public static void samplePath(Path path, float scale, float pathLength, float[] coords) {
        // Lock keeps setPath and getPosTan on the one shared PathMeasure together as a single
        // step.
        synchronized (measure) {
            measure.setPath(path, false);
            // Samples the point at pathLength * scale along the path, e.g. 200 * 0.5 = 100; coords
            // receives x then y.
            measure.getPosTan(pathLength * scale, coords, null);
        }
    }
}
