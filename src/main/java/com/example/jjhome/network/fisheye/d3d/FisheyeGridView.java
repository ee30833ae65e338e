/*
 * Drives a four-pane fisheye layout in which each pane keeps its own pitch, roll, yaw and zoom in
 * parallel arrays, with slot 4 holding the angles of one pane blown up to the full square. onDown
 * picks the selected pane, and moves, drags and zoom steps then change only that pane, or slot 4
 * while expanded. Each frame first advances any pane in auto-pan mode, then loads each pane's
 * angles into the shared view fields just before rendering it, so those fields carry no per-pane
 * state.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

// ─────────────────────────────────────────────────────────────────────────────
// FisheyeGridView (4)
// 4 equal windows; all of them auto-pan.
// Double-click expands the selected window to full screen (collapses back).
// Zoom applies to the selected window.
// ─────────────────────────────────────────────────────────────────────────────
public class FisheyeGridView extends FisheyeRenderer {
    /**
     * Last onMove direction per slot, stored swapped (lastY gets the move's x) so that passing
     * (lastY, lastX) back to adjustAngles replays the same axis and direction.
     */
    int[]   lastX       = new int[5], lastY = new int[5];
    /**
     * 1 makes the slot repeat its last move on every frame and 0 stops it; onDown sets the touched
     * pane to 0, onMove sets it to 1 and onCruise sets all five.
     */
    int[]   windowMode  = new int[5];
    int     selected    = 0;
    /**
     * While true, input goes to slot 4 and only the full-square window is drawn.
     */
    boolean expanded    = false;
    float[] pitches     = new float[5];
    float[] rolls       = new float[5];
    float[] yaws        = new float[5];
    float[] zooms       = new float[5];
    ViewRect[] windows  = new ViewRect[5];
    boolean dragging     = false;
    /**
     * Live drag offset, added to the selected pane's angles while drawing and folded into the
     * stored angles by onEndDrag.
     */
    float   dragDeltaPitch = 0.0f;
    float   dragDeltaYaw   = 0.0f;

    FisheyeGridView() {
        mode = 4;
        // Set initial angles for 4 grid windows, 90 degrees apart
        for (int i = 0; i < 4; i++) {
            pitches[i] = 140.0f;
            rolls[i]   = 0.0f;
            yaws[i]    = i * 90.0f;
            // Panes 0–3 start at pitch 140 with yaws 0, 90, 180 and 270; slot 4 keeps the array
            // default 0 until a double-click copies a pane into it.
            zooms[i]   = 0.0f;
            windowMode[i] = 0;
            lastX[i]   = lastY[i] = 0;
        }
    }
    @Override
    public void onCreate(GL10 gl, int x, int y, int width, int height) {
        cameraRotX = 0;
        cameraRotY = 180;
        cameraRotZ = 0;
        setup(); setupGl(gl, x, y, width, height);
        // Panes are squares of half the view width, two by two and centred vertically; a 800×1200
        // view gives h2 = 400 and vstart = 600 − 400 = 200, so the rows start at viewY+200 and
        // viewY+600.
        int h2 = viewWidth/2, vstart = viewHeight/2-h2;
        windows[0] = new ViewRect(viewX + 0,  viewY + vstart,      h2, h2);
        windows[1] = new ViewRect(viewX + h2, viewY + vstart,      h2, h2);
        windows[2] = new ViewRect(viewX + 0,  viewY + vstart + h2, h2, h2);
        windows[3] = new ViewRect(viewX + h2, vstart + h2 + viewY, h2, h2);
        // Slot 4 spans both rows, 800×800 at viewY+200 in the example above.
        windows[4] = new ViewRect(viewX + 0, vstart + viewY, h2*2, h2*2);  // full screen expanded
    }
    @Override
    public void onCruise(int cruiseOn) {
        for (int i = 0; i < 5; i++) windowMode[i]= cruiseOn;
    }
    @Override
    public void onDelete() { releaseGl(); releaseResources(); }
    @Override
    public void onDoubleClick(float x, float y) {
        // Collapsing copies slot 4 back into the selected pane and expanding copies the pane into
        // slot 4, so changes made while expanded persist in that pane.
        if (expanded) {
            expanded = false;
            pitches[selected] = pitches[4];
            rolls[selected]   =   rolls[4];
            yaws[selected]    = yaws[4];
            zooms[selected]   =   zooms[4];
        } else {
            expanded = true;
            pitches[4] = pitches[selected];
            rolls[4]   =   rolls[selected];
            yaws[4]    = yaws[selected];
            zooms[4]   =   zooms[selected];
        }
    }
    @Override
    public void onDown(float x, float y) {
        if (expanded) { windowMode[4] = 0; return; }
        // Flips the touch y so that y = 0 maps to viewHeight − 1 before hit-testing; a touch
        // outside all four panes leaves the selection unchanged.
        float vy = viewHeight - y - 1.0f;
        for (int i = 0; i < 4; i++) {
            if (windows[i].contains((int)x, (int)vy))
            {  selected = i; windowMode[selected] = 0; break; }
        }
    }
    @Override
    public void onDrag(float dx, float dy) {
        dragDeltaYaw=dx; dragDeltaPitch=dy; dragging=true;
    }
    @Override
    public void onDrawFrame(GL10 gl, byte[] src, int width, int height) {
        updateFrame(src, width, height);
        updateCruise(); updateSpin(); updateZoom();
        updateTilt(); updateRotation();
        updateInertia();
        if (expanded) { drawExpanded(); return; }
        // All 4 windows auto-pan
        for (int i = 0; i < 4; i++) {
            // Panes in auto-pan mode replay their stored direction at rotateStep per frame.
            if (windowMode[i] == 1) adjustAngles(i, lastY[i],lastX[i],this.rotateStep);
        }
        for (int i = 0; i < 4; i++) {
            int isFirst = 0;
            if (i ==0) isFirst=1;
            float ddp = 0, ddy = 0; int pSel = 0;
            // Only the selected pane shows the live drag offset and gets 1 as the last argument;
            // pane 0 alone gets isFirst = 1.
            if (i == selected) { ddp = dragDeltaPitch; ddy = dragDeltaYaw; pSel = 1; }
            drawWindowAt(i,windows[i].x, windows[i].y, windows[i].width, windows[i].height, ddp, ddy, isFirst, pSel);
        }
    }
    @Override
    public void onEndDrag(float dx, float dy) {
        if (dragging) {
            int idx = selected;
            if (expanded) idx = 4;
            // While expanded the drag lands in slot 4; pitch is clamped to [90, fRxMax] and yaw
            // wraps just as in adjustAngles.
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
        int idx = selected;        // per-window angle tracking
        if (expanded) idx = 4;
        adjustAngles(idx, x, y, 4.0f);
        windowMode[idx] = 1;
        // Stored swapped so that onDrawFrame's adjustAngles(i, lastY[i], lastX[i], ...) repeats
        // this move; the immediate step above uses 4.0 rather than rotateStep.
        lastY[idx] = x; lastX[idx] = y;
    }
    @Override
    public void onZoom(int dy) {
        int idx = selected;        // per-window zoom
        if (expanded) idx = 4;
        // dy == 1 lowers zoom by 0.04 and any other value raises it, clamped to [0, 1]; 0.02 with
        // dy = 1 becomes −0.02 and is clamped to 0.
        if (dy == 1) zooms[idx] -= 0.04f; else zooms[idx] += 0.04f;
        if (zooms[idx] > 1.0f) zooms[idx] = 1.0f;
        if (zooms[idx] < 0.0f) zooms[idx] = 0.0f;
    }


    public void drawWindowAt(int idx, int x, int y, int w, int h, float dragDeltaPitch, float dragDeltaYaw, int isSelected, int isBorderNeeded) {

        // Overwrites the shared view fields with this pane's angles plus the offsets passed in,
        // which are zero for every pane that is not selected.
        viewPitch = pitches[idx] + dragDeltaPitch;
        viewRoll  =   rolls[idx];
        viewYaw   = yaws[idx]    + dragDeltaYaw;
        viewZoom  = zooms[idx];

        renderView(x, y, w, h, 0, isSelected, isBorderNeeded);
    }

        public int drawExpanded() {
            viewPitch = pitches[4]+dragDeltaPitch; viewRoll = rolls[4]; viewYaw = yaws[4]+dragDeltaYaw;viewZoom=zooms[4];
            // The angles are copied before this auto-pan step, so the step only shows on the next
            // frame.
            if (windowMode[4] == 1) adjustAngles(4, lastY[4],lastX[4],this.rotateStep);
            renderView(windows[4].x,windows[4].y,windows[4].width,windows[4].height,0,1,1);return 0;
        }


    /**
     * x == 1 steps pitch by 2 (up when y == 1); any other x turns yaw by rotationSpeed (down when
     * y == 1). Pitch is clamped to [90, fRxMax] and yaw jumps to the other end rather than
     * wrapping modulo: 358 + 4 = 362 becomes 0, and −2 becomes 360.
     */
    public void adjustAngles(int idx, int x, int y, float rotationSpeed) {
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
