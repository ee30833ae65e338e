package robotmap.draw.render;

import com.mivevo2.bean.MapHeadInfo;

/**
 * The part of the second stack's map manager that the memory-map thumbnails use: where the
 * drawn part of a stored map lies. {@link lib.robot.map.MapController} is the manager itself.
 */
public abstract class MapDrawer {

    /**
     * The box around a map's non-empty cells, in cells: {centreX, centreY, width, height}, with
     * row 0 at the map's minY. Null when the map holds no such cell.
     */
    public int[] getMapBounds(MapHeadInfo head) {
        if (head == null || head.getMap() == null) {
            return null;
        }
        int sx = head.getSizeX();
        int sy = head.getSizeY();
        byte[] map = head.getMap();
        if (sx <= 0 || sy <= 0 || map.length < sx * sy) {
            return null;
        }
        int left = sx;
        int right = -1;
        int bottom = sy;
        int top = -1;
        for (int j = 0; j < sy; j++) {
            for (int i = 0; i < sx; i++) {
                if (map[j * sx + i] != 0) {
                    if (i < left) left = i;
                    if (i > right) right = i;
                    if (j < bottom) bottom = j;
                    if (j > top) top = j;
                }
            }
        }
        if (right < 0) {
            return null;
        }
        return new int[]{(left + right) / 2, (bottom + top) / 2, right - left + 1, top - bottom + 1};
    }
}
