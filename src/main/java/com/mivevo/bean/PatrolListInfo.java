package com.mivevo.bean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Section 0x8000 of a global-info frame, the patrol slots: i32 n, n x PatrolInfo.
 */
public class PatrolListInfo {
    private final List<PatrolInfo> list = new ArrayList<>();

    public PatrolListInfo(ByteBuffer buf) {
        int n = buf.getInt();
        for (int i = 0; i < n; i++) {
            list.add(new PatrolInfo(buf));
        }
    }

    /** The patrol slots. */
    public List<PatrolInfo> getPatrolPoints() {
        return list;
    }

    @Override
    public String toString() {
        return "PatrolListInfo" + list;
    }
}
