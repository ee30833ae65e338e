/*
 * Lets the user draw a line on the clean plan map. Move events sketch the finger's path on the
 * plan's canvas, and on release the start and end points are turned into grid cells and checked by
 * fillMaskRegion. On success the sketch is replaced by one straight line between the cells;
 * otherwise resetSelection clears the choice. The down point is shared through the plan's
 * touchDownX and touchDownY, while lastX and lastY hold the previous move point.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.mivevo2.bean.MapHeadInfo;

class PlanTouchListener implements View.OnTouchListener {
       /**
        * Previous pointer position in view pixels, the start of the next move segment.
        */
       float lastX;
       float lastY;
       final ActivityCleanPlan plan;
       PlanTouchListener(ActivityCleanPlan activity) {
              this.plan = activity;
       }

       @Override
       public boolean onTouch(View view, MotionEvent event) {
              switch(event.getAction()) {
                     // ACTION_DOWN records the start point both here and on the plan.
                     case 0:
                            this.lastX = event.getX();
                            this.plan.touchDownX = this.lastX;
                            this.lastY = event.getY();
                            this.plan.touchDownY = this.lastY;
                            break;
                     // ACTION_UP converts the down and up points from screen to map coordinates.
                     case 1:
                            this.plan.touchUpX = event.getX();
                            this.plan.touchUpY = event.getY();
                            float[] startMapPos = this.plan.mapDrawer.screenToMap(this.plan.touchDownX, this.plan.touchDownY);
                            float[] endMapPos = this.plan.mapDrawer.screenToMap(this.plan.touchUpX, this.plan.touchUpY);
                            if (startMapPos != null && endMapPos != null && this.plan.mapDrawer != null) {
                                   MapHeadInfo info = this.plan.mapDrawer.getMapHeadInfo();
                                   if (info != null) {
                                          // Offsetting from the map minimum and dividing by
                                          // resolution gives grid indices; with minX -10 and
                                          // resolution 0.5, x -4 gives 6 / 0.5 = cell 12, and the
                                          // int cast truncates toward zero.
                                          int startGridX = (int)((startMapPos[0] - info.getMinX()) / info.getResolution());
                                          int startGridY = (int)((startMapPos[1] - info.getMinY()) / info.getResolution());
                                          int endGridX = (int)((endMapPos[0] - info.getMinX()) / info.getResolution());
                                          int endGridY = (int)((endMapPos[1] - info.getMinY()) / info.getResolution());
                                          byte[] mapData = info.getMap();
                                          boolean fillResult = this.plan.fillMaskRegion(mapData, info.getSizeX(), info.getSizeY(), this.plan.mask, startGridX, startGridY, endGridX, endGridY);
                                          if (fillResult) {
                                                 // Snap the drawn line to the grid cells found on the map
                                                 this.plan.startX = this.plan.startCellX * info.getResolution() + info.getMinX();
                                                 this.plan.startY = this.plan.startCellY * info.getResolution() + info.getMinY();
                                                 this.plan.endX = this.plan.endCellX * info.getResolution() + info.getMinX();
                                                 this.plan.endY = this.plan.endCellY * info.getResolution() + info.getMinY();
                                                 float[] startMapPixel = this.plan.mapDrawer.mapToScreen(this.plan.startX, this.plan.startY);
                                                 float[] endMapPixel = this.plan.mapDrawer.mapToScreen(this.plan.endX, this.plan.endY);
                                                 // CLEAR mode wipes the freehand sketch before the
                                                 // straight line is drawn.
                                                 this.plan.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                                 this.plan.canvas.drawLine(startMapPixel[0], startMapPixel[1], endMapPixel[0], endMapPixel[1], this.plan.paint);
                                                 this.plan.mapImageView.setImageBitmap(this.plan.bitmap);
                                          } else {
                                                 this.plan.resetSelection();
                                          }
                                   }
                            }
                            break;
                     // ACTION_MOVE draws one segment from the previous point to the current one,
                     // then moves the previous point forward.
                     case 2:
                            float x2 = event.getX();
                            float y2 = event.getY();
                            this.plan.canvas.drawLine(this.lastX, this.lastY, x2, y2, this.plan.paint);
                            this.lastX = event.getX();
                            this.lastY = event.getY();
                            this.plan.mapImageView.setImageBitmap(this.plan.bitmap);
                            break;
              }

              // Returning true consumes each event, so the move and up events of the gesture keep
              // reaching this listener.
              return true;
       }
}
