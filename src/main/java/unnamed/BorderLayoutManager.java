package unnamed;

/**
 * Places up to five children: "North" and "South" across the top and bottom at their preferred
 * height, "West" and "East" at their preferred width between them, and "Center" (also any other
 * or no constraint) in the rest.
 */
public class BorderLayoutManager extends LayoutBase {
    private LayoutComponent north, south, west, east, center;

    public void addLayoutComponent(Object constraints, LayoutComponent c, Attachable container) {
        if ("North".equals(constraints)) {
            north = c;
        } else if ("South".equals(constraints)) {
            south = c;
        } else if ("West".equals(constraints)) {
            west = c;
        } else if ("East".equals(constraints)) {
            east = c;
        } else {
            center = c;
        }
    }

    public void layoutContainer(Attachable container) {
        int[] a = area(container);
        int x = a[0], y = a[1], r = a[0] + a[2], b = a[1] + a[3];
        if (north != null) {
            place(north, x, y, r - x, outerHeight(north));
            y += outerHeight(north);
        }
        if (south != null) {
            place(south, x, b - outerHeight(south), r - x, outerHeight(south));
            b -= outerHeight(south);
        }
        if (west != null) {
            place(west, x, y, outerWidth(west), b - y);
            x += outerWidth(west);
        }
        if (east != null) {
            place(east, r - outerWidth(east), y, outerWidth(east), b - y);
            r -= outerWidth(east);
        }
        if (center != null) {
            place(center, x, y, r - x, b - y);
        }
    }

    public LayoutSize preferredLayoutSize(Attachable container) {
        int w = Math.max(outerWidth(west) + outerWidth(center) + outerWidth(east), Math.max(outerWidth(north), outerWidth(south)));
        int h = Math.max(outerHeight(west), Math.max(outerHeight(center), outerHeight(east))) + outerHeight(north) + outerHeight(south);
        return withPadding(container, w, h);
    }
}
