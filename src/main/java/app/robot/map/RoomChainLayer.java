/*
 * Converts each room outline from metres to model units with the current resolution and keeps one
 * direct buffer per outline, which is drawn as a closed line loop. The caller's list is copied so
 * that setScale can convert it again when the resolution changes, and reset drops all of it. draw
 * binds the solid-colour texture but sets no program or blending, leaving both to the caller.
 */
package app.robot.map;

import android.content.Context;
import android.opengl.GLES20;

import com.mivevo.model.MarkerBitmaps;
import com.mivevo2.bean.CleanRoomChain;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.robot.core.MapEventCallbacks;

/**
 * The room outlines: one closed line per room, in model units.
 */
public class RoomChainLayer extends MapLayer {
    private final List<float[]> outlines = new ArrayList<>();
    private final List<FloatBuffer> buffers = new ArrayList<>();
    private List<CleanRoomChain.RoomChainInfo> sourceChains;
    private float zoom = 1.6f;

    public RoomChainLayer(Context context) {
        super(context);
        icon = MarkerBitmaps.solid(0xff7a7a7a);
    }

    /** The line colour's texture. */
    public void initProgram() {
        if (icon == null || icon.isRecycled()) {
            icon = MarkerBitmaps.solid(0xff7a7a7a);
        }
        createTexture();
    }

    /** Takes the room outlines (metres) and converts them with the current resolution. */
    public void updateChains(List<CleanRoomChain.RoomChainInfo> chains) {
        sourceChains = chains == null ? null : new ArrayList<>(chains);
        outlines.clear();
        buffers.clear();
        if (chains == null) {
            return;
        }
        // With no resolution yet the factor is 0, and every outline collapses to the origin until
        // setScale converts again. Example: points {0, 0, 1, 0, 1, 1} with screenResolution 1 and
        // resolution 0.05 give {0, 0, 20, 0, 20, 20}.
        float s = resolution == 0 ? 0 : MapEventCallbacks.screenResolution / resolution;
        for (CleanRoomChain.RoomChainInfo chain : chains) {
            float[] src = chain.getPoints();
            // Fewer than four values means fewer than two points, which cannot form a line.
            if (src == null || src.length < 4) {
                continue;
            }
            float[] outline = new float[src.length];
            for (int i = 0; i < src.length; i++) {
                outline[i] = src[i] * s;
            }
            FloatBuffer buffer = allocate(outline.length);
            buffer.put(outline);
            buffer.position(0);
            outlines.add(outline);
            buffers.add(buffer);
        }
    }

    public List<float[]> getOutlines() {
        return outlines;
    }

    @Override
    public void draw(int positionLocation, int texCoordLocation) {
        if (buffers.isEmpty()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glLineWidth(Math.max(1f, 2f * zoom / 1.6f));
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // With the array disabled, every vertex takes the constant coordinate (0.5, 0.5), the
        // centre of the one-colour texture.
        GLES20.glVertexAttrib2f(texCoordLocation, 0.5f, 0.5f);
        GLES20.glEnableVertexAttribArray(positionLocation);
        for (int i = 0; i < buffers.size(); i++) {
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, buffers.get(i));
            // The vertex count is the number of values / 2, so an odd trailing value is not drawn.
            GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, outlines.get(i).length / 2);
        }
        GLES20.glDisableVertexAttribArray(positionLocation);
    }

    @Override
    public void reset() {
        super.reset();
        sourceChains = null;
        outlines.clear();
        buffers.clear();
    }

    /** The map resolution (metres per cell). */
    @Override
    public void setScale(float resolution) {
        super.setScale(resolution);
        if (sourceChains != null) {
            updateChains(sourceChains);
        }
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
