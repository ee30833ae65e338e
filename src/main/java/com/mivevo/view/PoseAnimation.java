/*
 * Eases the renderer's translation, zoom and rotation from their values at the start toward a
 * target, writing them straight into the owning MapView's renderer on each frame.
 * applyTransformation weights by 1 - interpolatedTime, so at time 0 each value is the current one
 * and at time 1 the target, with rotation ending at 0. It then rebuilds the matrix and requests a
 * redraw.
 */
package com.mivevo.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the renderer from its current translation, zoom and rotation towards a target pose.
 */
class PoseAnimation extends Animation {
    final MapView view;
    /**
     * startX, startY and startAngle hold the targets; endX, endY and endAngle hold the values at
     * the start; startZoom holds the starting rotation.
     */
    final float startX;
    final float endX;
    final float startY;
    final float endY;
    final float startAngle;
    final float endAngle;
    final float startZoom;

    PoseAnimation(MapView view, float targetX, float currentX, float targetY, float currentY, float targetZoom, float currentZoom, float rotation) {
        super();
        this.view = view;
        this.startX = targetX;
        this.endX = currentX;
        this.startY = targetY;
        this.endY = currentY;
        this.startAngle = targetZoom;
        this.endAngle = currentZoom;
        this.startZoom = rotation;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // With a target X of -549 and a current X of 0, time 0.5 gives -549 + 549 × 0.5 = -274.5.
        this.view.renderer.setTranslateX(this.startX + (this.endX - this.startX) * (1 - interpolatedTime));
        this.view.renderer.setTranslateY(this.startY + (this.endY - this.startY) * (1 - interpolatedTime));
        this.view.renderer.setZoom(this.startAngle + (this.endAngle - this.startAngle) * (1 - interpolatedTime));
        this.view.renderer.setRotation(this.startZoom * (1 - interpolatedTime));
        this.view.renderer.initMatrix();
        this.view.requestRender();
    }
}
