/*
 * Holds one motion detection area setting exactly as given: an enable flag, row and column counts,
 * a level and an areas byte array. Plain getters and setters do no validation, and nothing ties
 * areas' length to row or column.
 */
package com.example.jjhome.network.entity;

public class MoveDetectionAreaBean {

    int enable;
    int row;
    int column;
    int level;
    /**
     * Stored and returned by reference, so every holder shares the same array.
     */
    byte[] areas;

    public MoveDetectionAreaBean(int enable, int row, int column, int level, byte[] areas) {
        this.enable = enable;
        this.row = row;
        this.column = column;
        this.level = level;
        this.areas = areas;
    }

    public byte[] getAreas() {
        return areas;
    }

    public int getColumn() {
        return column;
    }

    public int getEnable() {
        return enable;
    }

    public int getLevel() {
        return level;
    }

    public int getRow() {
        return row;
    }

    public void setAreas(byte[] areas) {
        this.areas = areas;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
