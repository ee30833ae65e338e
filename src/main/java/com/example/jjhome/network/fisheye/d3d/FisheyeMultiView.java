/*
 * Lays out one large fisheye pane, two small panes beside it and a wide strip, and can blow small
 * pane 1 or 2 up into a full square held in slot 4. Panes 0–2 and the expanded view render through
 * the shared view fields and renderView, while the strip is drawn by a separate p2ptransdk context
 * created in onCreate and freed in onDelete. Per-pane pitch, roll and yaw live in arrays indexed
 * like windows, but zoom is one shared value used only by the expanded view. Pane 0 accepts no
 * moves or drags.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

import p2ptran.sdk.p2ptransdk;

// ─────────────────────────────────────────────────────────────────────────────
// FisheyeMultiView (4)
// Large window 0, two small windows 1 and 2 beside it, a wide strip (window 3)
// and window 4 covering all of them when expanded.
// Double-click expands window 1 or 2, or collapses back.
// Zoom only applies to the expanded window.
// ─────────────────────────────────────────────────────────────────────────────
public class FisheyeMultiView extends FisheyeRenderer {
    // ── Per-window state (index 0–4; 4 = full-screen expanded) ───────────────
    int[] lastX     = new int[5], lastY     = new int[5];
    int[] windowMode= new int[5]; // 1=auto-rotate, 0=manual

    /**
     * Native context for the strip; 0 means none, and onDelete resets it to 0 after deleting so a
     * second call skips the delete.
     */
    public long handle = 0;

    /**
     * Index of the touched pane, 0–3; stays 0 until a touch lands in another pane.
     */
    int     selected   = 0;
    boolean expanded   = false;
    /**
     * Zoom of the expanded view only, kept in [0, 1] and reset to 0 on every expand.
     */
    float   zoom       = 0.0f;

    // ── 3D angle arrays (index 0–3 = sub-windows, index 4 = expanded window) ─
    float[] pitches = new float[5];
    float[] rolls   = new float[5];
    float[] yaws    = new float[5];

    ViewRect[] windows = new ViewRect[5];

    boolean dragging       = false;
    float   dragDeltaYaw   = 0.0f;
    float   dragDeltaPitch = 0.0f;

    /**
     * windows and the angle arrays are only filled in onCreate, so it must run before onDrawFrame
     * or onDown.
     */
    FisheyeMultiView() { mode = 4; }

    // ── drawWindow: render one sub-window using arrays[i] ────────────────────
    public int drawWindow(int i, int j) {
        int k = 0;
        // The last argument is 1 only for the selected pane, and never for pane 0.
        if (selected == i && selected != 0) k = 1;
        renderView(windows[i].x, windows[i].y, windows[i].width, windows[i].height, 0, j, k); return 0;
    }

    // ── drawExpanded: render window 4 (full-screen expanded view) ────────────
    public int drawExpanded() {
        viewPitch = pitches[4] + dragDeltaPitch;
        viewRoll  =   rolls[4];
        viewYaw   = yaws[4]    + dragDeltaYaw;
        // The shared zoom applies only here; the small panes are drawn at 0 and pane 0 at 1.
        viewZoom  = zoom;
        // This auto-rotate step runs after the angles are copied, so it shows on the next frame,
        // and it uses a fixed 1.0 step rather than rotateStep.
        if (windowMode[4] == 1) adjustAngles(4, lastY[4], lastX[4], 1.0f);
        renderView(windows[4].x, windows[4].y, windows[4].width, windows[4].height, 0, 1, 1); return 0;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // onCreate
    // ─────────────────────────────────────────────────────────────────────────
    @Override public void onCreate(GL10 gl, int x, int y, int width, int height) {
        cameraRotX = 0; cameraRotY = 180; cameraRotZ = 0;
        setup();
        setupGl(gl, x, y, width, height);
        // Native context used to draw window 3
        handle = p2ptransdk.create(3); 
        // Given the same 0, 180, 0 rotation as cameraRotX, cameraRotY and cameraRotZ above.
        p2ptransdk.setcamera(handle, 0, 180, 0);
        // Windows laid out in thirds of the view width, centred vertically
        int h2 = viewWidth / 3 * 2;  // 2/3 of width for window 0
        int h3 = viewWidth / 3;        // 1/3 for windows 1 and 2
        int full = h3 * 3;
        int vstart = viewHeight / 2 - viewWidth / 2;
        windows[0] = new ViewRect(viewX + 0,  viewY + vstart + h3, h2,     h2);
        windows[1] = new ViewRect(viewX + h2, h3 + vstart + viewY, h3, 	h3);
        windows[2] = new ViewRect(viewX + h2, h2 + vstart + viewY, h3,     h3);
        windows[3] = new ViewRect(viewX + 0,  viewY + vstart,      full,   h3);
        // Full-screen window 5
        windows[4] = new ViewRect(viewX + 0,  vstart + viewY,      full,   full);
        // Pane 0 starts at pitch 90, while panes 1 and 2 start at pitch 140 facing opposite yaws,
        // 0 and 180.
        pitches[0] = 90;  rolls[0] =  0.0f; yaws[0] = 0.0f;
        pitches[1] = 140; rolls[1] =  0.0f; yaws[1] = 0.0f;
        pitches[2] = 140; rolls[2] =  0.0f; yaws[2] = 180.0f;
        pitches[3] = 0; rolls[3] =  0.0f; yaws[3] = 0.0f;
        pitches[4] = 90;  rolls[4] =  0.0f; yaws[4] = 0.0f;
    }

    @Override
    public void onCruise(int cruiseOn) {
        for (int i = 0; i < 5; i++) windowMode[i]= cruiseOn;
    }
    @Override
    public void onDelete() {
        if (handle != 0) { p2ptransdk.delete(handle); handle = 0; }
        releaseGl();
        releaseResources();
    }
    @Override
    public void onDoubleClick(float x, float y) {
        // Collapsing writes slot 4 back to the selected pane; the shared zoom is not copied, since
        // the panes are drawn at fixed zooms.
        if (expanded) {
            expanded = false;
            pitches[selected] = pitches[4];
            rolls[selected]   =   rolls[4];
            yaws[selected]    = yaws[4];
        } else if (selected == 1 || selected == 2) {
            expanded = true;
            pitches[4] = pitches[selected];
            rolls[4]   =   rolls[selected];
            yaws[4]    = yaws[selected];
            zoom = 0.0f;
        }
    }
    @Override
    public void onDown(float x, float y) {
        // While expanded, a touch only stops the expanded view's auto-rotation; the selection
        // cannot change until collapse.
        if (expanded) { windowMode[4] = 0; return; }
        // Determine which window the touch is in and set manual mode
        float vy = viewHeight - y - 1.0f;
        for (int i = 0; i < 4; i++) {
            if (windows[i].contains((int)x, (int)vy))
            {   selected = i; windowMode[selected] = 0; break; }
        }
    }
    @Override
    public void onDrag(float dx, float dy) {
        dragDeltaYaw = dx; dragDeltaPitch = dy; dragging = true;
    }
    @Override
    public void onDrawFrame(GL10 gl, byte[] src, int width, int height) {
        updateFrame(src, width, height);
        updateZoom();

        updateCruise(); updateTilt(); updateRotation(); updateSpin(); updateInertia();

        // Expanded mode draws only slot 4 and also skips the other panes' auto-rotation, so they
        // stay still until collapse.
        if (expanded) { drawExpanded(); return; }

        // Only windows 1, 2 and 3 keep rotating on their own
        for (int i = 0; i < 4; i++) {
            // Pane 0 is excluded here, so cruise leaves it still even though onCruise sets its
            // mode.
            if (i == 1 || i == 2 || i == 3) {
                if (windowMode[i] == 1) adjustAngles(i, lastY[i], lastX[i], this.rotateStep);
            }
        }

        // Window 0 — no drag applied
        viewPitch = pitches[0]; viewRoll = rolls[0]; viewYaw = yaws[0]; viewZoom = 1.0f;
        // With pane 1 or 2 selected, its pitch and yaw go to setOverlay, and the overlay is
        // enabled only while pane 0 is drawn; it is disabled again before the small panes.
        if (selected == 1 || selected == 2) {
            setOverlay(pitches[selected],yaws[selected], 0, 0);
            enableOverlay(1);
        }
        drawWindow(0,1);
        // Window 1 — add drag deltas if selected
        if (selected == 1) {
            viewPitch = pitches[1] + dragDeltaPitch; viewRoll = rolls[1]; viewYaw = yaws[1] + dragDeltaYaw;
        } else {
            viewPitch = pitches[1]; viewRoll = rolls[1]; viewYaw = yaws[1];
        }
        // Small panes always render at zoom 0, whatever the shared zoom.
        viewZoom = 0.0f;
        enableOverlay(0);
        drawWindow(1,0);

        // Window 2 — add drag deltas if selected
        if (selected == 2) {
            viewPitch = pitches[2] + dragDeltaPitch; viewRoll = rolls[2]; viewYaw = yaws[2] + dragDeltaYaw;
        } else {
            viewPitch = pitches[2]; viewRoll = rolls[2]; viewYaw = yaws[2];
        }
        viewZoom = 0.0f;
        enableOverlay(0);
        drawWindow(2,0);

        // Window 3 is drawn by the native library
        if (selected == 3) {
            drawImage(0,yaws[3] + dragDeltaYaw,0,0,windows[3].x,windows[3].y,windows[3].width,windows[3].height, 0.2f);
        } else {
            drawImage(0,yaws[3],0,0,windows[3].x,windows[3].y,windows[3].width,windows[3].height, 0.2f);
        }
    }
    @Override
    public void onEndDrag(float dx, float dy) {


        if (dragging) {
            int idx = selected;
            if (expanded) idx = 4;
            // Drags on pane 0 are discarded: the offsets are cleared without touching its angles.
            if (idx == 0)
            { dragDeltaYaw = 0.0f; dragDeltaPitch = 0.0f; dragging = false; return; }
            pitches[idx] += dy;
            if (pitches[idx] < 90.0f) pitches[idx] = 90.0f;
            if (pitches[idx] > angleLimits.fRxMax) pitches[idx] = angleLimits.fRxMax;
            yaws[idx]     += dx;
            if (yaws[idx]    > 360.0f) yaws[idx]    = 0.0f;
            if (yaws[idx]    < 0.0f  ) yaws[idx]    = 360.0f;
            dragDeltaYaw = 0.0f; dragDeltaPitch = 0.0f;
            dragging = false;
        }
    }
    @Override
    public void onMove(int x, int y) {
        int idx = 0;
        if (expanded) idx = 4; else idx = selected;
        // Pane 0 ignores moves, so it never enters auto-rotate mode from here.
        if (idx == 0)
            return;

        adjustAngles(idx, x, y, rotateStep);
        windowMode[idx] = 1;
        lastY[idx] = x; lastX[idx] = y;
    }
    @Override
    public void onZoom(int dy) {
        // dy == 1 lowers the shared zoom by 0.04 and any other value raises it, clamped to [0, 1];
        // steps taken while not expanded are lost, because expanding resets zoom to 0.
        if (dy == 1) zoom -= 0.04f; else zoom += 0.04f;
        if (zoom > 1.0f) zoom = 1.0f;
        if (zoom < 0.0f) zoom = 0.0f;
    }


    // Helper functions for rendering and navigation
    public int drawImage(float pitch, float yaw, float roll, float reserved, int  x, int  y, int  w, int  h,float scale) {
        // viewZoom passed to setview below is whatever the last pane set, which is 0 after pane 2
        // in onDrawFrame.
        boolean pSel = false;
        if (selected == 3)
        {   pSel = true;}

        p2ptransdk.setwin(handle, x, y, w, h, scale);
        p2ptransdk.setview(handle, pitch, yaw, roll, viewZoom);
        p2ptransdk.drawimage(handle, 0);
        // A frame is drawn around the strip's rectangle only when the strip is selected.
        if (pSel == true)
            p2ptransdk.drawframe(x, y, w, h);
        return 0;
    }
    /**
     * x == 1 changes pitch by 2 and any other x changes yaw by rotationSpeed, with y == 1 choosing
     * the direction; pitch is clamped to [90, fRxMax] and yaw jumps to 0 above 360 or to 360 below
     * 0.
     */
    public void adjustAngles(int idx,int x, int y, float rotationSpeed) {
        if (x == 1)
        {
            if (y == 1)
                pitches[idx] += 2.0;
            else
                pitches[idx] -= 2.0;
        }
        else
        {
            if (y == 1)
                yaws[idx]-= rotationSpeed;
            else
                yaws[idx]+= rotationSpeed;
        }

        if (pitches[idx] < 90.0f) pitches[idx] = 90.0f;
        if (pitches[idx] > angleLimits.fRxMax) pitches[idx] = angleLimits.fRxMax;
        if (yaws[idx] > 360.0f) yaws[idx] = 0.0f;
        if (yaws[idx] < 0.0f) yaws[idx] = 360.0f;
    }

}
