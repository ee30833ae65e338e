/*
 * Keeps a process-wide list of CameraItem objects and routes calls to them by camera id. Init
 * stores the context and stream callback, creates the native reader handle, and starts device
 * search, the NAT client, the network helper and SearchManager; DeInit stops these and deletes the
 * handle. Between those two calls, AddCamera and DeleteCamera change the list. Most other methods
 * find an item through FindCamera, return 1 when it is absent, and otherwise forward to the item.
 * All state is static, so every caller shares one list and one handle.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.entity.FileItem;
import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.ReplayFileList;
import com.example.jjhome.network.entity.SearchResult;

import java.util.ArrayList;
import java.util.List;

import p2ptran.sdk.p2ptransdk;

public class CameraManager {
    /**
     * Set only by Init and given to each CameraItem that AddCamera builds, so Init has to run
     * before cameras are added.
     */
    private static Context context;
    /**
     * Native handle from P2PCreateReader. The search, NAT and SearchManager start-up calls in Init
     * use it, and DeInit deletes it last.
     */
    static long p2pHandle;
    static SearchManager searchManager;
    static NetworkHelper networkHelper = new NetworkHelper();
    static Handler handler = null;
    static StreamCallback videoListener = null;
    /**
     * FindCamera returns positions in this list. DeleteCamera removes by position, which shifts
     * later entries, so an index is only good until the list changes.
     */
    public static List<CameraItem> cameraItems = new ArrayList<>();

    public static int AddCamera(String cameraid, String name, String password, String mode, boolean bCloudDevice, String codeurl, String cameraIP) {
        if (FindCamera(cameraid) != -1) {
            return 1;
        }
        CameraItem item = new CameraItem(context);
        item.Create(cameraid, name, password, handler, mode, bCloudDevice, codeurl);
        if (TextUtils.isEmpty(cameraIP)) {
            item.SetCameraIp("0.0.0.0-0");
        } else {
            item.SetCameraIp(cameraIP);
        }
        // Only mode "0" starts at once; items in other modes are listed stopped until startCamera
        // runs. A null mode throws here, before the item is listed.
        if (mode.equals("0")) {
            item.start();
            Log.d("testevent", "AddCamera() deviceType=" + mode + "threadid:" + Thread.currentThread().getId());
        }
        cameraItems.add(item);
        Log.d("testevent", "AddCamera()" + cameraid + "threadid:" + Thread.currentThread().getId());
        return 0;
    }

    /**
     * Needs a prior Init, because searchManager is only created there. The Java-side helpers stop
     * first, then the native search client, NAT client, P2P library and decoder, and the handle is
     * deleted after everything that was started with it.
     */
    public static int DeInit() {
        searchManager.stop();
        networkHelper.release();
        p2ptransdk.P2PStopSearchClient();
        p2ptransdk.P2PNATClientEnd();
        p2ptransdk.DeInitP2P();
        p2ptransdk.DeInitFrameDecoderLib();
        p2ptransdk.P2PDeleteObject(p2pHandle);
        return 0;
    }

    public static int DeleteCamera(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        // The item is stopped and deleted while the index from FindCamera still points at it, and
        // only then removed, so the list must not change between lookup and removal.
        item.stop();
        item.Delete();
        cameraItems.remove(FindCamera);
        Log.d("testevent", "DeleteCamera()" + cameraid + "threadid:" + Thread.currentThread().getId());
        return 0;
    }

    /**
     * Linear search by id in list order, where the first match wins. Null or empty ids give -1
     * without scanning, so an item holding such an id can never be found.
     */
    static int FindCamera(String cameraid) {
        if (TextUtils.isEmpty(cameraid)) {
            return -1;
        }
        int size = cameraItems.size();
        for (int i = 0; i < size; i++) {
            if (cameraid.equals(cameraItems.get(i).GetCameraID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * No range check: an index outside 0 to GetCameraCount()-1 throws IndexOutOfBoundsException.
     */
    public static CameraItem GetCamera(int index) {
        return cameraItems.get(index);
    }

    public static int GetCameraCount() {
        return cameraItems.size();
    }

    static String GetLocalIP() {
        return networkHelper.getLocalIp();
    }

    /**
     * An unknown id gives an empty string rather than null; GetRemoteNATAddr does the same.
     */
    static String GetLocalNATAddr(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return "";
        }
        return cameraItems.get(FindCamera).GetLocalNATAddr();
    }

    static String GetRemoteNATAddr(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return "";
        }
        return cameraItems.get(FindCamera).GetRemoteNATAddr();
    }

    /**
     * The handle from P2PCreateReader must exist before the search client on port 9000, the NAT
     * client and SearchManager are started with it. Returns 0 whatever the native calls do.
     */
    public static int Init(StreamCallback streamCallback, Context context2) {
        context = context2;
        videoListener = streamCallback;
        p2pHandle = p2ptransdk.P2PCreateReader();
        p2ptransdk.InitFrameDecoderLib();
        p2ptransdk.InitP2P("");
        p2ptransdk.P2PStartSearchClient(p2pHandle, 9000);
        p2ptransdk.P2PNATClientStart(p2pHandle);
        networkHelper.init(context2);
        searchManager = new SearchManager(context2);
        searchManager.start(p2pHandle);
        return 0;
    }

    public static int Reconnect(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        item.Reconnect();
        return 0;
    }

    public static int Scan() {
        p2ptransdk.P2PClientScan(0);
        return 0;
    }

    /**
     * The listener is attached before SendCMD so a reply to this command can reach it. The result
     * is SendCMD's own value, so the 1 for an unknown id shares a return channel with it.
     */
    public static int SendCameraCMD(String cameraid, int cmd2, int parent, byte[] params, int params_len, ISettingListener settingListener) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        item.setSettingListener(settingListener);
        Log.d("testevent", "SendCameraCMD() theardid=" + Thread.currentThread().getId() + " cmd=" + cmd2);
        return item.SendCMD(cmd2, parent, params, params_len);
    }

    static int SetNATAddr(String cameraid, String local_nat_addr, String remote_nat_addr) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        item.SetNATAddr(local_nat_addr, remote_nat_addr);
        return 0;
    }

    /**
     * LiveSession.begin runs only when the camera is found, and before the stream starts. StopLive
     * calls LiveSession.end after stopping, so the two calls pair up. Frames go to the callback
     * given to Init.
     */
    public static int StartLive(String cameraid, int channel, int stream, int ntype) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        LiveSession.begin(1, "");
        CameraItem item = cameraItems.get(FindCamera);
        item.StartLive(channel, stream, ntype, videoListener);
        return 0;
    }

    /**
     * Uses the same callback from Init as live video, with no LiveSession calls.
     */
    public static int StartPlayback(String cameraid, int channel, int stream, int ntype) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        item.StartPlayback(channel, stream, ntype, videoListener);
        return 0;
    }

    public static int StopLive(String cameraid, int channel, int stream) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        item.StopLive(channel, stream);
        LiveSession.end();
        return 0;
    }

    public static int StopPlayback(String cameraid, int channel, int stream) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        item.StopPlayback(channel, stream);
        return 0;
    }

    /**
     * Matches like GetCamera(String) but with no empty check: a null id throws
     * NullPointerException when the list is non-empty, and an empty list returns null.
     */
    public static CameraItem getCamera(String cameraid) {
        int size = cameraItems.size();
        for (int i = 0; i < size; i++) {
            CameraItem item = cameraItems.get(i);
            if (cameraid.equals(item.GetCameraID())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Skips items whose id is null before comparing. A null deviceId throws on the first item that
     * has a non-null id.
     */
    public static CameraItem getCameraItem(String deviceId) {
        int size = cameraItems.size();
        for (int i = 0; i < size; i++) {
            CameraItem item = cameraItems.get(i);
            if (item.GetCameraID() != null && deviceId.equals(item.GetCameraID())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns 1 for an unknown id, otherwise the item's getDeviceLive value unchanged.
     */
    public static int getDeviceLive(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        return cameraItems.get(FindCamera).getDeviceLive();
    }

    /**
     * time is seconds since midnight. Each file's begin and end are converted to the same scale
     * and checked inclusively; for example 01:02:03 becomes 3600 + 120 + 3 = 3723. Returns the
     * fileHandler of the first file that matches, or null when the list is empty or no file covers
     * time.
     */
    public static int[] getHandle(int time) {
        SearchResult searchResult = ReplayFileList.Instant().GetSearchResult();
        if (searchResult.fileItem.size() > 0) {
            for (int i = 0; i < searchResult.fileItem.size(); i++) {
                FileItem fileItem = searchResult.fileItem.get(i);
                if (time >= (fileItem.fileBeginTime.hour * 3600) + (fileItem.fileBeginTime.minute * 60) + fileItem.fileBeginTime.second && time <= (fileItem.fileEndTime.hour * 3600) + (fileItem.fileEndTime.minute * 60) + fileItem.fileEndTime.second) {
                    return fileItem.fileHandler;
                }
            }
            return null;
        }
        return null;
    }

    public static int replayPause(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).pauseReplay();
        return 0;
    }

    /**
     * Returns -1 when year, month or day is 0, checked before the id lookup, then 1 for an unknown
     * id. Time2HL writes two ints into hlTime, and playReplay receives element 1 before element 0.
     */
    public static int replayPlay(String cameraid, int[] handle, int year, int month, int day, int hour, int minute, int second) {
        if (year == 0 || month == 0 || day == 0) {
            return -1;
        }
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        int[] hlTime = new int[2];
        p2ptransdk.Time2HL(year, month, day, hour, minute, second, 0, hlTime);
        cameraItems.get(FindCamera).playReplay(handle, hlTime[1], hlTime[0]);
        return 0;
    }

    public static int replayStop(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).stopReplay();
        return 0;
    }

    /**
     * cadeurl is used as the camera id here and in setnOffset.
     */
    public static int setUpdateVolume(String cadeurl, UpdateVolume updateVolume) {
        int FindCamera = FindCamera(cadeurl);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).setUpdateVolume(updateVolume);
        return 0;
    }

    public static int setnOffset(String cadeurl, int nOffset) {
        int FindCamera = FindCamera(cadeurl);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).setnOffset(nOffset);
        return 0;
    }

    /**
     * stop always runs before start, so a running camera restarts and a stopped one simply starts.
     */
    public static int startCamera(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        item.stop();
        item.start();
        Log.d("testevent", "startCamera()" + cameraid + "threadid:" + Thread.currentThread().getId());
        return 0;
    }

    public static int startRecord(String cameraid, int channel, int stream, int mode) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).StartRecord(channel, stream, mode);
        return 0;
    }

    /**
     * The item takes type first, then path and camname, which is a different order from this
     * method's parameters.
     */
    public static int startSaveVideo(String cameraid, String path, String camname, int type) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).startSaveVideo(type, path, camname);
        return 0;
    }

    public static int stopCamera(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).stop();
        Log.d("testevent", "stopCamera()" + cameraid + "threadid:" + Thread.currentThread().getId());
        return 0;
    }

    public static int stopRecord(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).stopRecord();
        return 0;
    }

    public static int stopSaveVideo(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        cameraItems.get(FindCamera).closeSaveVideo();
        return 0;
    }

    /**
     * Returns the item's weakUpBell result directly, or 1 for an unknown id.
     */
    public static int weakUpBell(String cameraid) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        return cameraItems.get(FindCamera).weakUpBell();
    }

    /**
     * Same lookup as FindCamera but returns the item itself, and null for a null, empty or unknown
     * id.
     */
    public static CameraItem GetCamera(String cameraid) {
        if (TextUtils.isEmpty(cameraid)) {
            return null;
        }
        int size = cameraItems.size();
        for (int i = 0; i < size; i++) {
            CameraItem item = cameraItems.get(i);
            if (cameraid.equals(item.GetCameraID())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Works like the listener overload but does not call setSettingListener.
     */
    public static int SendCameraCMD(String cameraid, int cmd2, int parent, byte[] params, int params_len) {
        int FindCamera = FindCamera(cameraid);
        if (FindCamera == -1) {
            return 1;
        }
        CameraItem item = cameraItems.get(FindCamera);
        Log.d("testevent", "SendCameraCMD() theardid=" + Thread.currentThread().getId() + " cmd=" + cmd2);
        return item.SendCMD(cmd2, parent, params, params_len);
    }

    public void setP2PIp(String ip) {
    }
}
