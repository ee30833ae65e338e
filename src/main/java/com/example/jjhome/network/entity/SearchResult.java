package com.example.jjhome.network.entity;

import java.util.ArrayList;
import java.util.List;

/** The SD-card recordings a camera listed for one day. */
public class SearchResult {
    public String strDeviceID;
    public List<FileItem> fileItem = new ArrayList<>();
}
