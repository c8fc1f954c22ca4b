package SeldeNor;

/**
 * Provides triangle hit-testing utilities.
 */
public abstract class TriangleGeometry {

    /**
     * Checks whether a point lies within a triangle defined by three vertices.
     */
    static boolean contains(int tx, int ty,
                                     int ax, int ay,
                                     int bx, int by,
                                     int cx, int cy) {

        // Bounding box
        if (tx < minOf(ax, bx, cx) || tx > maxOf(ax, bx, cx)) {
            return false;
        }
        if (ty < minOf(ay, by, cy) || ty > maxOf(ay, by, cy)) {
            return false;
        }

        // Half-plane test
        boolean side1 = sameSide(tx, ty, ax, ay, bx, by, cx, cy);
        boolean side2 = sameSide(tx, ty, bx, by, ax, ay, cx, cy);
        boolean side3 = sameSide(tx, ty, cx, cy, ax, ay, bx, by);

        return (side1 && side2 && side3) ? true : false;
    }

    /**
     * Checks if point P lies on the same side of line BC as point A, or on it.
     */
    private static boolean sameSide(int px, int py,
                                    int ax, int ay,
                                    int bx, int by,
                                    int cx, int cy) {
        long cp1 = (px - bx) * (cy - by) - (cx - bx) * (py - by);
        long cp2 = (ax - bx) * (cy - by) - (cx - bx) * (ay - by);
        return cp1 * cp2 >= 0;
    }

    /**
     * Returns the smallest of three values.
     */
    private static int minOf(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }

    /**
     * Returns the largest of three values.
     */
    private static int maxOf(int a, int b, int c) {
        return Math.max(Math.max(a, b), c);
    }
}
