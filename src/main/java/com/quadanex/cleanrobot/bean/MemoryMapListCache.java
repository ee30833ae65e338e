package com.quadanex.cleanrobot.bean;

import com.mivevo2.bean.MemoryMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The robot's remembered maps as cached on the phone (file "memoryMap"), with whether the map set
 * changed since they were cached.
 */
public class MemoryMapListCache implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum MapStatus {
        MapUnChange,
        MapChange
    }

    private List<MemoryMap> list;
    private MapStatus mapChange;

    public MemoryMapListCache() {
        this(new ArrayList<MemoryMap>(), MapStatus.MapUnChange);
    }

    public MemoryMapListCache(List<MemoryMap> list, MapStatus mapChange) {
        this.list = list;
        this.mapChange = mapChange;
    }

    public List<MemoryMap> getList() {
        return list;
    }

    public void setList(List<MemoryMap> list) {
        this.list = list;
    }

    public MapStatus getMapChange() {
        return mapChange;
    }

    public void setMapChange(MapStatus mapChange) {
        this.mapChange = mapChange;
    }
}
