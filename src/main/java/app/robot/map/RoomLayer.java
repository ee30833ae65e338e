/*
 * Keeps one room's name label as a quad centred on its label point, sized from the name's length
 * and the view zoom so that it keeps its size on screen. Setters for point, name, selection and
 * enabled mark the label as changed. draw(…, cleanMode) then renders a new bitmap and texture on
 * the GL thread before drawing, so the label's look only updates at the next draw. hitPoint tests
 * taps against the quad widened to a minimum box.
 */
package app.robot.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.mivevo.model.MarkerBitmaps;

import app.robot.core.MapEventCallbacks;

/**
 * The name label of one room, at the room's label point. In room-select mode (10) a selected
 * room's label is drawn highlighted.
 */
public class RoomLayer extends MapLayer {
    private static final int NORMAL_COLOR = 0xb0606060;
    private static final int SELECTED_COLOR = 0xe0f09211;
    private static final int DISABLED_COLOR = 0x80a0a0a0;

    private byte roomId;
    private boolean enabled;
    private boolean selected;
    private boolean pressed;
    private float[] point;
    private String name;
    private float zoom = 1.6f;
    private Bitmap labelBitmap;
    private int labelColor;
    private boolean labelChanged;

    public RoomLayer(Context context) {
        super(context);
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
    }

    /** The view's zoom; labels keep their size on screen. */
    @Override
    public void setScale(float zoom) {
        // A zoom of 0 is ignored and an unchanged zoom skips the relayout. Only the quad is
        // resized; the texture is kept.
        if (zoom != 0 && zoom != this.zoom) {
            this.zoom = zoom;
            place();
        }
    }

    public byte getRoomId() {
        return roomId;
    }

    public void setRoomId(byte roomId) {
        this.roomId = roomId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        labelChanged = true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        labelChanged = true;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public String getName() {
        return name;
    }

    public float[] getPoint() {
        return point;
    }

    /** point: the label centre in model units. */
    public void setPoint(float[] point, String name) {
        // The array is kept as passed, not copied.
        this.point = point;
        this.name = name;
        labelChanged = true;
        place();
    }

    public void setName(String name) {
        this.name = name;
        labelChanged = true;
        place();
    }

    private float halfHeight() {
        // A label is 0.3 m high at zoom 1.6 and keeps its screen size when zoomed.
        return 0.15f * MapEventCallbacks.screenResolution / (resolution == 0 ? 0.05f : resolution) * 1.6f / zoom;
    }

    private void place() {
        if (point == null) {
            return;
        }
        int length = name == null ? 1 : Math.max(1, name.length());
        // Example: screenResolution 1, resolution 0.05 and zoom 1.6 give h 3, and the name
        // "Kitchen" (7 chars) gives w = 3 x 8 / 2 = 12, a quad 24 wide and 6 high. A null or empty
        // name is sized as one character.
        float h = halfHeight();
        float w = h * (length + 1) / 2f;
        // Corners go in the strip order top-left, bottom-left, top-right, bottom-right that the
        // base texture coordinates expect.
        positions[0] = point[0] - w;
        positions[1] = point[1] + h;
        positions[2] = point[0] - w;
        positions[3] = point[1] - h;
        positions[4] = point[0] + w;
        positions[5] = point[1] + h;
        positions[6] = point[0] + w;
        positions[7] = point[1] - h;
        writePositions();
        visible = true;
    }

    /** The label point if (x, y) (model units) falls on the label, else null. */
    public float[] hitPoint(float x, float y) {
        if (point == null) {
            return null;
        }
        float minX = Math.min(positions[0], positions[4]);
        float maxX = Math.max(positions[0], positions[4]);
        float minY = Math.min(positions[1], positions[3]);
        float maxY = Math.max(positions[1], positions[3]);
        // At least 0.3 m around the point, so a short label stays easy to tap.
        float slack = 0.3f * MapEventCallbacks.screenResolution / (resolution == 0 ? 0.05f : resolution);
        // The box is the union of the label quad and a square of slack around the point; with
        // factor 20 the slack is 6 units. A hit returns a new two-value copy of the point.
        minX = Math.min(minX, point[0] - slack);
        maxX = Math.max(maxX, point[0] + slack);
        minY = Math.min(minY, point[1] - slack);
        maxY = Math.max(maxY, point[1] + slack);
        if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
            return new float[]{point[0], point[1]};
        }
        return null;
    }

    private int colorFor(int cleanMode) {
        // In mode 10 only selection picks the colour; in any other mode only enabled does.
        if (cleanMode == 10) {
            return selected ? SELECTED_COLOR : NORMAL_COLOR;
        }
        return enabled ? NORMAL_COLOR : DISABLED_COLOR;
    }

    public void draw(int positionLocation, int texCoordLocation, int cleanMode) {
        if (!visible) {
            return;
        }
        int color = colorFor(cleanMode);
        // A textureId of 0 forces the first build. A colour change alone, such as a switch of
        // mode, also rebuilds.
        if (labelChanged || color != labelColor || textureId == 0) {
            // The old bitmap is recycled and the old texture deleted before uploading, so each
            // rebuild leaves one bitmap and one texture.
            if (labelBitmap != null && !labelBitmap.isRecycled()) {
                labelBitmap.recycle();
            }
            labelBitmap = MarkerBitmaps.label(name, color);
            labelColor = color;
            labelChanged = false;
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            textureId = upload(labelBitmap);
        }
        draw(positionLocation, texCoordLocation);
    }

    @Override
    public void release() {
        super.release();
        if (labelBitmap != null && !labelBitmap.isRecycled()) {
            labelBitmap.recycle();
        }
        labelBitmap = null;
    }
}
