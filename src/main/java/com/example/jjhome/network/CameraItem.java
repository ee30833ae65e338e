/*
 * Wraps one camera's connection through the p2ptransdk native SDK. start() creates a reader, a
 * client and a search session, logs in with the host and port parsed from cameraIp, and launches a
 * worker thread that runs run() until stop(). The worker pulls frames from the reader in
 * HandleCamera. Frames with user data 0 drive the connection state machine: search, address, link
 * state, login capability and user count. All other frames are device command responses, decoded
 * and handed to the ISettingListener, to singleton result holders, or to EventBus events. Outgoing
 * commands go through SendCMD, which works only while clientHandle is nonzero, and streaming is
 * delegated to live, playback and record controllers that share that handle.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.entity.DateTime;
import com.example.jjhome.network.entity.FileItem;
import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MoveDetectionAreaBean;
import com.example.jjhome.network.entity.MyBodySensity;
import com.example.jjhome.network.entity.MyDeviceInfo;
import com.example.jjhome.network.entity.MyDeviceLedColor;
import com.example.jjhome.network.entity.MyDeviceVoiceSense;
import com.example.jjhome.network.entity.MyDeviceWifi;
import com.example.jjhome.network.entity.MyFishEyeConfig;
import com.example.jjhome.network.entity.MyFishEyeConfigResult;
import com.example.jjhome.network.entity.MyHistoryVideoDateMark;
import com.example.jjhome.network.entity.MyMotionSchedule;
import com.example.jjhome.network.entity.MyMoveInfo;
import com.example.jjhome.network.entity.MyRecodeMode;
import com.example.jjhome.network.entity.MyScreenOrientation;
import com.example.jjhome.network.entity.MyStatusIndicatorInfo;
import com.example.jjhome.network.entity.MyTimeZone;
import com.example.jjhome.network.entity.MyToneSettings;
import com.example.jjhome.network.entity.MyVideoDPI;
import com.example.jjhome.network.entity.ReplayFileList;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import p2ptran.sdk.p2ptransdk;

public class CameraItem implements Runnable
{
	/**
	 * Filled from bits of capability byte pData[3] in the login reply, as are rateType and
	 * duplexModel below; all three stay 0 until a successful login reply is parsed.
	 */
	private int statusIndicator;
	private int rateType;
	private int duplexModel;
	/**
	 * The 16-byte capability block from the login reply, stored only when the reply's major
	 * version is 1; it stays null before that.
	 */
	private byte[] functions;
	/**
	 * Fish-eye type, centre and radius, overwritten in place by each 2073 response.
	 */
	private MyFishEyeConfigResult myFishEyeConfigResult;
	/**
	 * Receives nearly every decoded device response. It must be set before such responses arrive,
	 * because HandleCamera calls it on the worker thread without a null check.
	 */
	private ISettingListener settingListener;
	/**
	 * Starts true and is cleared when a replay listing reports count 0 with result -1. Nothing in
	 * this class sets it back, so after that the no-replay event for empty listings is no longer
	 * posted.
	 */
	private boolean hasSdCard;

	private String cameraId;
	private String cameraName;
	private String pushIp;
	private String cameraPassword;
	private String deviceType;

	private String shareBy;
	private Context context;
	private Handler handler;

	private int cameraStatus;     // 设备状态 0: offline, 1: online
	private int clientType;       // 1: P2P, 3: 中转
	/**
	 * Record buffer size passed to RecordController. The bufsize field of the login reply replaces
	 * it, and StartRecord refuses to run while it is 0.
	 */
	private int bufferSize = 40;
	private int loginStatus;      // 0:Not login, 1: login success , 2: Password error
	private String localNatAddr;
	private String remoteNatAddr;
	private boolean isShare;
	/**
	 * running goes false only as the last act of run(), while stopped is the request flag that
	 * start() clears and stop() sets; stop() relies on both.
	 */
	private volatile boolean running;// 线程运行标志
	private volatile boolean stopped;// 线程停止标志
	private Thread thread;

	private LiveController liveController;
	private RecordController recordController;
	private PlaybackController playbackController;
	/**
	 * Native p2ptransdk handles; 0 means not created. clientHandle also serves as the connected
	 * flag checked by start, stop, SendCMD, StartLive, StartRecord and Reconnect.
	 */
	private long readerHandle;
	private long clientHandle;
	private long searchHandle;
	/**
	 * Forwards the callback to the record controller, which the constructor always creates.
	 */
	public void setUpdateVolume(UpdateVolume updateVolume) {
		if (recordController != null) {
			recordController.setUpdateVolume(updateVolume);
		}
	}
	/**
	 * Leaves the item idle, with no native handles and the worker flagged as stopped. cameraStatus
	 * ends at 1 because the later assignment overrides the earlier 0. The controllers are created
	 * once here and are opened and closed again by each start/stop cycle.
	 */
	public CameraItem(Context context) {
		myFishEyeConfigResult = new MyFishEyeConfigResult();
		hasSdCard = true;
		localNatAddr = null;
		remoteNatAddr = null;
		handler = null;
		isShare = false;
		cameraStatus = 0;
		loginStatus = 0;
		clientType = 1;
		running = false;
		stopped = true;
		thread = null;
		isStop = true;
		this.context = context;
		readerHandle = 0;
		clientHandle = 0;
		searchHandle = 0;
		cameraStatus = 1;
		clientType = 1;
		liveController = new LiveController();
		playbackController = new PlaybackController();
		recordController = new RecordController();
	}

	/**
	 * Only records identity and callbacks; no connection is made until start(). An empty or null
	 * ID returns 0 without touching any field, the same value as success, so callers cannot tell
	 * the two apart.
	 */
	public int Create(String strCameraID, String strCameraName,
					  String strPassword, Handler hander, String deviceType, boolean isShare, String shareBy) {
		if(TextUtils.isEmpty(strCameraID))
			return 0;

		handler = hander;
		cameraId = strCameraID;
		cameraName = strCameraName;
		cameraPassword = strPassword;
		this.deviceType = deviceType;
		this.isShare = isShare;
		this.shareBy = shareBy;

		return 0;

	}

	public void Delete() {
	}

	public void SendPunch(int nType, String strID, String strAddr1, String strAddr2) {
	}

	public int GetCameraClientType() {
		return clientType;
	}
    public String GetCameraID(){
    	return cameraId;
    }
    public String GetCameraName(){
    	return cameraName;
    }
    public String GetCameraPassword(){
    	return cameraPassword;
    }
    public String GetCameraIp() {
		return cameraIp;
	}

	public void SetCameraIp(String cameraIp) {
		this.cameraIp = cameraIp;
	}

	public int GetCameraStatus(){
    	return cameraStatus;
    }
    public int SetCameraName(String strCameraName){
    	cameraName = strCameraName;
    	return 0;
    }
    public int SetCameraPassword(String strPassword){
    	cameraPassword = strPassword;
    	return 0;
    }
    int SetNATAddr(String localAddr,String remoteAddr){
    	localNatAddr = localAddr;
    	remoteNatAddr = remoteAddr;
    	return 0;
    }
    String GetLocalNATAddr(){
    	return localNatAddr;
    }
    String GetRemoteNATAddr(){
    	return remoteNatAddr;
    }

    /**
     * Returns 0 without starting anything when start() has not created a client. Otherwise it
     * returns the live controller's result, and the controller uses the shared client handle.
     */
    public int StartLive(int nSessionCode, int nChannel, int nStreamCode,
			StreamCallback callback) {
    	if(clientHandle == 0)
    		return 0;
		return liveController.start(clientHandle,nSessionCode,nChannel,nStreamCode,callback);
    }
	public boolean getIsShare() {
		return isShare;
	}

	public String getShareBy() {
		return shareBy;
	}
	/**
	 * Ignores both arguments and stops whatever the single live controller is running.
	 */
	public int StopLive(int nSessionCode, int nChannel) {
		return liveController.stop();
	}
    /**
     * Returns -1 when no client exists or when the login reply set bufferSize to 0. bufferSize is
     * 40 until a login reply arrives.
     */
    public int StartRecord(int nSessionCode, int nChannel, int nType)
    {
    	if(bufferSize==0)
    		return -1;
		if(clientHandle == 0)
			return -1;
		return recordController.start(clientHandle,nSessionCode, nChannel,bufferSize,nType);
    }

	/**
	 * Unlike StartLive, it does not check clientHandle, so it passes 0 to the controller if called
	 * before start(). The controller's result is discarded and 0 is always returned.
	 */
	public int StartPlayback(int nSessionCode, int nChannel, int nStreamCode,
			StreamCallback callback) {
		playbackController.start(clientHandle,nSessionCode,nChannel,nStreamCode,callback);
     	return 0;
    }
	
	public int stopRecord() {
		return recordController.stop();
	}
    
	public int StopPlayback(int nSessionCode, int nChannel) {
		playbackController.stop();
     	return 0;
     }
	/**
	 * Builds a 24-byte request from six ints. The first four are the fileHandler words of a replay
	 * FileItem, or four zeros when filemark is null; the offset and download session follow. A
	 * non-null filemark needs at least four entries, and the 64-byte writer leaves spare room.
	 */
	int playReplay(int[] filemark, int nOffset, int nDownloadSession) {
		ByteWriter buffer = new ByteWriter(64);
		if (null == filemark) {
			buffer.writeInt(0);
			buffer.writeInt(0);
			buffer.writeInt(0);
			buffer.writeInt(0);
		} else {
			buffer.writeInt(filemark[0]);
			buffer.writeInt(filemark[1]);
			buffer.writeInt(filemark[2]);
			buffer.writeInt(filemark[3]);
		}
		buffer.writeInt(nOffset);
		buffer.writeInt(nDownloadSession);
		SendCMD(2036, 100, buffer.data, buffer.length);
		return 0;
	}

	/**
	 * Pause and stop carry no payload; like playReplay, they ignore SendCMD's result and return 0.
	 */
	int pauseReplay() {
		SendCMD(2038, 100, null, 0);
		return 0;
	}
	int stopReplay() {
		SendCMD(2040, 100, null, 0);
		return 0;
	}
	/**
	 * Returns 1 when no client exists and 0 once the packet is handed to the SDK; the SDK's own
	 * send result is not reported. Every caller in this class passes channel 100.
	 */
	public int SendCMD(int nCmd, int nChannel, byte[] pData, final int nDataLength) {
		if(clientHandle == 0)
			return 1;
		p2ptransdk.P2PClientSend(clientHandle, nCmd, nChannel, pData,
				nDataLength);
		return 0;
	}
	/**
	 * Asks the SDK to reconnect with the same two timing values start() gave P2PCreateClient. It
	 * does nothing and returns 0 when no client exists.
	 */
	public int Reconnect() {
		if(clientHandle==0)
			return 0;
		p2ptransdk.P2PClientReconnect(clientHandle,3000,10000);
		return 0;
	}
	/**
	 * Order matters: the worker must finish before the native objects are freed, because
	 * HandleCamera reads frames from readerHandle and uses searchHandle and clientHandle. After
	 * the join, the controllers are closed, the client logs out, and all three handles are deleted
	 * and zeroed so a later start() can create fresh ones. An interrupt while waiting is swallowed
	 * and teardown continues.
	 */
	public int stop() {
		if(clientHandle == 0){
			return 0;
		}
			
		stopped = true;
		try {
			// join returns once run() has exited; the loop below then waits on the running flag
			// that run() clears last.
			thread.join();
			while(running){
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
		}
		assert clientHandle != 0;
		liveController.close();
		playbackController.close();
		p2ptransdk.P2PClientLogout(clientHandle);
		p2ptransdk.P2PDeleteObject(searchHandle);
		p2ptransdk.P2PDeleteObject(clientHandle);
		p2ptransdk.P2PDeleteObject(readerHandle);
		// Zeroing clientHandle lets start() run again and makes SendCMD, StartLive and StartRecord
		// refuse work.
		clientHandle=0;
		readerHandle=0;
		searchHandle=0;
		loginStatus = 0;
		isStop=true;
		return 0;
	}
	/**
	 * Connection target in 'host-port' form, split by parseIPAddress for login, liveness checks
	 * and wake-up.
	 */
	private String cameraIp;
	/**
	 * Returns at once if already started. The reader is created first because both the client and
	 * the search session are bound to it. The client then logs in as admin with the stored
	 * password as is, using the host and port from cameraIp. The login outcome is applied later,
	 * when SDK message 5 reaches HandleCamera on the worker thread started last.
	 */
	public void start() {
		if (clientHandle != 0) {
			return;
		}
		readerHandle = p2ptransdk.P2PCreateReader();
		clientHandle = p2ptransdk.P2PCreateClient(readerHandle, 100, 100, 3000, 10000);
		searchHandle = p2ptransdk.P2PCreateSearchSession(readerHandle, cameraId);
		// cameraIp must be set and hold a dash followed by a numeric port, or the split or
		// Integer.parseInt throws here, before the worker starts.
		String[] ips = parseIPAddress();
		p2ptransdk.P2PClientLogin(clientHandle, 0, ips[0], Integer.parseInt(ips[1]), 0, cameraId, "admin", cameraPassword, 2);
		Log.d("debug","m_strPassword:"+(cameraPassword == null ? "null" : "***"));
		liveController.open();
		playbackController.open();
		isStop = false;
		// 打开数据线程标志
		running = true;
		stopped = false;
		// The flags above are set before the thread starts, so the first loop check sees stopped
		// false and stop() has a running flag to wait on.
		thread= new Thread(this);
		thread.start();
	}

	/**
	 * Worker loop: it handles one frame per pass and sleeps 10 ms only when HandleCamera reports
	 * no frame (0) or an empty replay listing (-1), so a burst of frames drains without delay.
	 * Only InterruptedException is caught, so any other exception from HandleCamera ends the
	 * thread.
	 */
	@Override
	public void run() {
		while(!stopped) {
			try {
				if(HandleCamera()<=0){
					Thread.sleep(10);
				}
				
			} catch (InterruptedException e) {
			}
		}
		running=false;
	}

	/**
	 * Splits on every dash. Index 0 is the host and index 1 the port string, so callers need at
	 * least one dash.
	 */
	private String[] parseIPAddress() {
		return cameraIp.split("-");
	}
    /**
     * Posts connection and login state on EventBus under one action. In the calls here, State is 1
     * for online and 0 otherwise, and n is the login state: 0 while connecting, 1 logged in, 2
     * wrong password. Every call in this class passes type 1, even while relaying.
     */
    public void SendClientType(int State,String strid, int type, int n)
    {
        TestEvent testEvent = new TestEvent("com.auvilink.updateState");
        Bundle data = new Bundle();
        data.putInt("clientState", State);
        data.putInt("clientType", type);
        data.putInt("clientLoginState", n);
        data.putString("clientStrId", strid);
        Log.d("SendClientType",State+ " strID:"+strid+" clientType:"+type);
        testEvent.set_bundle(data);
        EventBus.getDefault().post(testEvent);
    }

    private void sendResponseMsg(String action, int result) {
        TestEvent testEvent = new TestEvent(action);
        Bundle data = new Bundle();
        data.putInt("result", result);
        testEvent.set_bundle(data);
        EventBus.getDefault().post(testEvent);
    }

    /**
     * Posts the online event only when the capability rate type is 1. Before the first login
     * reply, rateType is 0 and nothing is posted.
     */
    private void sendDeviceOnlineSignal() {
	    if (getRateType() == 1) {
            TestEvent testEvent = new TestEvent("com.auvilink.action.event.device.is.online");
            EventBus.getDefault().post(testEvent);
        }
    }

    /**
     * Requires a completed login and device type "1". deviceType must be non-null, since equals is
     * called on the value stored by Create.
     */
    private void sendDoorBellWakeup() {
        if (loginStatus == 1 && deviceType.equals("1")) {
            TestEvent event = new TestEvent("com.auvilink.bell.wake.up");
            Bundle data = new Bundle();
            data.putString("deviceID", cameraId);
            event.set_bundle(data);
            EventBus.getDefault().post(event);
        }
    }

    private void sendUserCount(int count, int maxCount, String m_strID) {
        TestEvent event = new TestEvent("com.auvilink.online.nums");
        Bundle bundle = new Bundle();
        bundle.putInt("onlineNums",count);
        bundle.putInt("maxNums",maxCount);
        bundle.putString("device_id",m_strID);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * Shared receive buffer for SDK messages only, reused for every such frame; frames larger than
     * its 100000 bytes are dropped. Device responses get their own buffer sized to the frame.
     */
    ByteCipher buffer = new ByteCipher(100000);
	/**
	 * Handles at most one frame per call. It returns 0 when the reader is empty, -1 after an empty
	 * replay listing, and 1 otherwise. Each normal path frees the frame once, either in an early
	 * return or at the single release at the end.
	 */
	private int HandleCamera() {
		long hFrame = p2ptransdk.P2PReaderGetFrame(readerHandle);
		if (hFrame == 0) {
			return 0;
		}
		// User data 0 marks SDK connection messages, whose payload is decrypted in the shared
		// buffer. Any other value marks a device response, which is read without decryption.
		if (0 == p2ptransdk.P2PFrameGetUserData(hFrame)) {
			// 连接过程中的 SDK 消息
			int nDataLength = p2ptransdk.P2PFrameGetLength(hFrame);
			int command = p2ptransdk.P2PFrameGetMsg(hFrame);
			// Rejects negative lengths, and payloads that would overflow the shared 100000-byte
			// buffer, before anything is copied.
			if (nDataLength < 0 || nDataLength > buffer.data.length) {
				p2ptransdk.P2PReaderFreeFrame(hFrame);
				return 1;
			}
			switch (command) {
			// Runs a search through the search session created in start().
			case 1:
				p2ptransdk.P2PClientSearch(searchHandle);
				Log.i("P2PFrameGetData", "搜索  " + cameraId+" " + clientType +" === " +this.cameraStatus);
				break;
			// Search result: a 64-byte address string and an int, handed to the client as the
			// address to connect to.
			case 2:
				p2ptransdk.P2PFrameGetData(hFrame, buffer.data, nDataLength);
				buffer.decrypt();
				String strAddr = buffer.readString(64);
				int nTime = buffer.readInt();
				p2ptransdk.P2PClientSetAddr(clientHandle, 0, strAddr, nTime);
				Log.i("P2PFrameGetData", "搜索成功  strAddr="+strAddr + cameraId +"  === " + this.cameraStatus );
				break;
			case 4:
				p2ptransdk.P2PFrameGetData(hFrame, buffer.data, nDataLength);
				buffer.decrypt();
				// Link-state codes 1 and 3 mark the device offline while connecting, and 2 and 4
				// mark it online. Codes 1 and 2 set clientType 1, and 3 and 4 set clientType 3,
				// matching the field's P2P and relay values. Any other code changes nothing.
				int errorCode = buffer.readInt();
				if (errorCode == 1) {
					cameraStatus = 0;
					clientType = 1;
					Log.i("P2PFrameGetData", "正在穿透  " + cameraId + " " + clientType +" === " +this.cameraStatus);
					SendClientType(0,cameraId,1,0);
				} else if (errorCode == 2) {
					cameraStatus = 1;
					clientType = 1;
					SendClientType(1,cameraId,1,0);
					sendDeviceOnlineSignal();
					sendDoorBellWakeup();
					Log.i("P2PFrameGetData", "穿透成功  " + cameraId + " "+ clientType +" === " +this.cameraStatus );
				} else if (errorCode == 3) {
					cameraStatus = 0;
					clientType = 3;
					Log.i("P2PFrameGetData", "正在转发  "+ cameraId + " " + clientType +" === " +this.cameraStatus);
					SendClientType(0,cameraId,1,0);
					Log.d("CameraItem", "CLIENT_SYS_CONNECT="+ Integer.toString(cameraStatus));
				} else if (errorCode == 4) {
					cameraStatus = 1;
					clientType = 3;
					Log.i("P2PFrameGetData", "转发成功  " +cameraId + " "+ clientType +" === " +this.cameraStatus);
					SendClientType(1,cameraId,1,0);
					sendDeviceOnlineSignal();
					sendDoorBellWakeup();
				}
				break;
			case 5: {
				p2ptransdk.P2PFrameGetData(hFrame, buffer.data, nDataLength);
				buffer.decrypt();
				// Login reply. Result 2 means a wrong password: loginStatus becomes 2 and no
				// capability fields are read. Any other result is treated as success and parsed as
				// four shorts (major version, minor version, live buffer size, record buffer size)
				// followed by a 16-byte capability block.
				int rst1 = buffer.readInt();
				if(rst1==2){
					SendClientType(1,cameraId,1,2);
					loginStatus = 2;
                    Log.d("P2PFrameGetData", "密码错误  " + clientType +" === " +this.cameraStatus);
                    break;
				}
                int majorVersion = buffer.readShort();
                int miniVersion = buffer.readShort();
                int codetype = buffer.readShort();
                int bufsize = buffer.readShort();
                byte[] pData = buffer.readBytes(16);
                // This if controls only setFunctions; the indented lines below run for every
                // successful login reply, whatever the version.
                if(majorVersion == 1)
                    setFunctions(pData);
                    // Sent on every successful login reply, before the capability fields below are
                    // stored.
                    sendSearchFishConfig();
                    // pData[2] selects the recorder's audio encoding. pData[3] is split by
                    // ByteUtils.getByteArray, and its first three entries become duplex model,
                    // rate type and status indicator.
                    setAudioEncodeType(pData[2]);
                    // Replaces the default of 40 that StartRecord passes to the record controller;
                    // a reported 0 makes StartRecord return -1.
                    bufferSize = bufsize;
                    setDuplexModel((ByteUtils.getByteArray(pData[3]))[0]);
                    setRateType((ByteUtils.getByteArray(pData[3]))[1]);
                    setStatusIndicator((ByteUtils.getByteArray(pData[3]))[2]);

                // This runs before loginStatus is set to 1. Unlike sendDoorBellWakeup, it does not
                // test loginStatus, and it also covers device type "2".
                if (deviceType.equals("1") || deviceType.equals("2")) {
                    TestEvent event1 = new TestEvent("com.auvilink.bell.wake.up");
                    Bundle data = new Bundle();
                    data.putString("deviceID", cameraId);
                    event1.set_bundle(data);
                    EventBus.getDefault().post(event1);

                }
                Log.v("CameraItem", "Capability:" + majorVersion+ ","+ miniVersion);
					// Values 1 to 1000 resize the live buffer; the playback setter has no body.
					// Zero, negative and larger values keep the current sizes.
					if(codetype > 0 && codetype <=1000){
						setPlayBackBuffSize(codetype);
						setLiveBuffSize(codetype);
					}
					// Set only after all capability fields are stored; the event posted next
					// reports login state 1.
					loginStatus = 1;
					SendClientType(1,cameraId,1,1);
                break;
			}
			case 6:
				p2ptransdk.P2PFrameGetData(hFrame, buffer.data, nDataLength);
				buffer.decrypt();
				// Two shorts, current and maximum online users, read in order because Java
				// evaluates arguments left to right.
				sendUserCount(buffer.readShort(), buffer.readShort(), cameraId);
				break;
			// Unknown SDK messages are freed and counted as handled.
			default: {
				p2ptransdk.P2PReaderFreeFrame(hFrame);
				return 1;
			}
			}
		} else {
            // 设备命令的响应
            int nLength = p2ptransdk.P2PFrameGetLength(hFrame);
            int command = p2ptransdk.P2PFrameGetMsg(hFrame);
            if (nLength < 0) {
                p2ptransdk.P2PReaderFreeFrame(hFrame);
                return 1;
            }
            // A fresh buffer sized to this frame, so device responses have no upper size limit
            // here; only a negative length is rejected.
            ByteCipher ba = new ByteCipher(nLength);
            Log.d("CameraItem", "cmd:"+command);
            switch (command){
                case 2001: {
                    // Storage info: three 64-byte strings and two ints take 200 bytes, so a fifth
                    // int is read only when the frame has at least 204 bytes, and shorter frames
                    // report 0%. ' MB' is appended to both sizes.
                    p2ptransdk.P2PFrameGetData(hFrame,ba.data,nLength);
                    String strFreeSpace = ba.readString(64);
                    String strTotalSpace = ba.readString(64);
                    String strExtraInfo = ba.readString(64);
                    int nFreeSpace = ba.readInt();
                    int nTotalSpace = ba.readInt();
                    int nTLVDiskLen = 0;
                    if(nLength>=204)
                        nTLVDiskLen = ba.readInt();
                    MyDeviceInfo.Instant().setResult(strFreeSpace + "",strTotalSpace + "",strExtraInfo+ "",nFreeSpace + " MB",nTotalSpace + " MB",nTLVDiskLen + "%");
                    settingListener.onSuccess(2001, MyDeviceInfo.Instant());
                }
                    break;
                case 2003: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Replay listing: a result short, a count short and a 24-byte call id (28
                    // bytes), then count records of nine ints (36 bytes each). Each record holds
                    // four file-handle words, the high and low begin time, the high and low end
                    // time, and the size. A count outside 0..1000 abandons the frame without any
                    // event.
                    short rst6 = ba.readShort();
                    short count = ba.readShort();
                    if(count<0 || count>1000)
                        break;
                    String callid = ba.readString(24);
                    FileItem[] filelist = new FileItem[count];
                    // An empty list is not stored. Result -1 posts the no-SD-card event and clears
                    // hasSdCard. Result 0 posts the no-replay event only while hasSdCard is still
                    // true. The -1 return makes run() pause 10 ms.
                    if (count == 0) {
                        if (rst6 == -1) {
                            TestEvent event = new TestEvent("com.auvilink.none_sdcard");
                            Bundle data1 = new Bundle();
                            data1.putString("deviceId", cameraId);
                            event.set_bundle(data1);
                            EventBus.getDefault().post(event);
                            hasSdCard = false;
                        } else if (hasSdCard && rst6 == 0) {
                            TestEvent event = new TestEvent("com.auvilink.none_replay");
                            Bundle data1 = new Bundle();
                            data1.putString("deviceId", cameraId);
                            event.set_bundle(data1);
                            EventBus.getDefault().post(event);
                        }
                        p2ptransdk.P2PReaderFreeFrame(hFrame);
                        return -1;
                    }
                    for (int i = 0; i < count; i++) {
                        filelist[i] = new FileItem();
                        filelist[i].fileHandler = new int[4];
                        filelist[i].fileHandler[0] = ba.readInt();
                        filelist[i].fileHandler[1] = ba.readInt();
                        filelist[i].fileHandler[2] = ba.readInt();
                        filelist[i].fileHandler[3] = ba.readInt();
                        int nHighBeginTime = ba.readInt();
                        int nLowBeginTime = ba.readInt();
                        int nHighEndTime = ba.readInt();
                        int nLowEndTime = ba.readInt();
                        int nFileSize = ba.readInt();
                        int[] tm1 = new int[7];
                        // HL2Time fills the seven-int array from each high/low pair; the array is
                        // reused for the end time after the begin DateTime is built.
                        p2ptransdk.HL2Time(nHighBeginTime, nLowBeginTime, tm1);
                        filelist[i].fileBeginTime = new DateTime(tm1);
                        p2ptransdk.HL2Time(nHighEndTime, nLowEndTime, tm1);
                        filelist[i].fileEndTime = new DateTime(tm1);
                        filelist[i].nFileSize = nFileSize;
                        Log.d("replay", "nHighBeginTime:" + nHighBeginTime);
                    }
                    // Stores the whole list, with its call id and result, in the ReplayFileList
                    // singleton. The success event that follows carries no data, so subscribers
                    // read the singleton.
                    ReplayFileList.Instant().SetSearchResult(callid, rst6, count,
                            filelist);

                    TestEvent event = new TestEvent(
                            "com.auvilink.getreplay.success");
                    EventBus.getDefault().post(event);
                }
                break;
                case 2005: { //门铃wifi设置
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // For this code and for 2161, 0 is success and anything else failure; most
                    // other setting responses treat only -1 as failure.
                    int result = ba.readInt();
                    if (result == 0){
                        settingListener.onSuccess(2005, "配置wifi成功");
                    } else {
                        settingListener.onFailure("配置wifi失败");
                    }
                }
                break;
                case 2007: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    String quality="";
                    short count2 = ba.readShort();
                    short stdVideoQuality = ba.readShort();
                    short bandwidthUse = ba.readShort();
                    short streamFlow = ba.readShort();
                    // Quality values 0, 1 and 2 map to three labels. Any other value leaves the
                    // label empty, which is reported as failure, though the bandwidth is stored
                    // either way. count2 and streamFlow are read but not used.
                    if(stdVideoQuality==0){
                        quality = "标清";
                    }else if(stdVideoQuality==1){
                        quality = "高清";
                    }else if(stdVideoQuality==2){
                        quality = "流畅";
                    }

                    MyVideoDPI myVideoDPI = MyVideoDPI.Instant();
                    myVideoDPI.setResult(quality,bandwidthUse);
                    if(!TextUtils.isEmpty(quality)){
                        settingListener.onSuccess(2007, MyVideoDPI.Instant());
                    }else{
                        settingListener.onFailure("查看视频分辨率失败");
                    }
                }
                break;
                case 2009: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res = ba.readInt();
                    if (res != -1) {
                        settingListener.onSuccess(2009, "设置视频分辨率成功");
                    } else {
                        settingListener.onFailure("设置视频分辨率失败");
                    }
                }
                break;
                case 2015:
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int nRet2 = ba.readInt();
                    // Password change: 0 succeeds and 1 fails; any other value calls neither
                    // listener method.
                    if (nRet2 == 0) {
                        settingListener.onSuccess(2015,"修改设备密码成功");
                    } else if(nRet2 == 1) {
                        settingListener.onFailure("修改设备密码失败");
                    }
                    break;
                case 2017: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // GMT offset int, then a 256-byte zone name. The singleton is updated first,
                    // and an empty name is still reported as failure.
                    int nGMTTime = ba.readInt();
                    String szTimeZoneString = ba.readString(256);
                    Log.d("CameraItem", "nGMTDiff" + nGMTTime);
                    Log.d("CameraItem", "szTimeZoneString" + szTimeZoneString);
                    MyTimeZone myTimeZone = MyTimeZone.Instant();
                    myTimeZone.setResult(nGMTTime, szTimeZoneString);
                    if (!TextUtils.isEmpty(szTimeZoneString)) {
                        settingListener.onSuccess(2017,
                                MyTimeZone.Instant());
                    } else {
                        settingListener.onFailure("查看设备时区失败");
                    }
                }
                break;
                case 2019: {

                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int errorCode1 = ba.readInt();
                    if (errorCode1 != -1) {
                        settingListener.onSuccess(2019, "设置时区成功");
                    } else {
                        settingListener.onFailure("设置时区失败");
                    }
                }
                break;
                case 2021:
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int errorCode4 = ba.readInt();
                    if (errorCode4 != -1) {
                        settingListener.onSuccess(2021, "设置时间成功");
                    } else {
                        settingListener.onFailure("设置时间失败");
                    }
                    break;
                case 2023:
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int errorCode3 = ba.readInt();
                    if (errorCode3 != -1) {
                        settingListener.onSuccess(2023, "格式化SD卡成功");
                    } else {
                        settingListener.onFailure("格式化SD卡失败");
                    }
                    break;
                case 2025: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // The leading short is skipped. The sign of the mode byte decides the outcome,
                    // and a negative value is reported as failure.
                    ba.readShort();
                    byte VolumeRecordMode = ba.readByte();
                    byte extrMessage = ba.readByte();
                    MyRecodeMode.Instant().setResult(VolumeRecordMode, String.valueOf(extrMessage));
                    if (VolumeRecordMode >= 0) {
                        settingListener.onSuccess(2025, MyRecodeMode.Instant());
                    } else {
                        settingListener.onFailure("查看录像模式失败");
                    }
                }
                break;
                case 2027: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res = ba.readInt();
                    if (res != -1) {
                        settingListener.onSuccess(2027, "录像模式设置成功");
                    } else {
                        settingListener.onFailure("录像模式设置失败");
                    }
                }
                break;
                case 2029:
                    //获取移动侦测开关
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Always reported as success; no value of the switch or duration bytes counts
                    // as an error.
                    ba.readShort();
                    byte resSwitch1 = ba.readByte();
                    byte bRecordDuration = ba.readByte();
                    MyMoveInfo.Instant().setResult(resSwitch1, String.valueOf(bRecordDuration));
                    settingListener.onSuccess(2029, MyMoveInfo.Instant());
                    break;
                case 2031:
                    //设置移动侦测的开关个录像时间的返回
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res11 = ba.readInt();
                    if (res11 != -1) {
                        settingListener.onSuccess(2031, "移动侦测设置成功");
                    } else {
                        settingListener.onFailure("移动侦测设置失败");
                    }
                    break;
                case 2033:
                    //获取人体感应灵敏度返回
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Same layout as 2025: a negative level byte is the only failure.
                    ba.readShort();
                    byte resLeve = ba.readByte();
                    byte resSwitch = ba.readByte();
                    MyBodySensity.Instant().setResult(resLeve, String.valueOf(resSwitch));
                    if (resLeve >= 0) {
                        settingListener.onSuccess(2033, MyBodySensity.Instant());
                    } else {
                        settingListener.onFailure("请求人体感应灵敏度失败");
                    }
                    break;
                case 2035:
                    //设置人体感应灵敏度返回
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res6 = ba.readInt();
                    if(res6!=-1){
                        settingListener.onSuccess(2035, "人体感应设置成功");
                    }else{
                        settingListener.onFailure("人体感应设置失败");
                    }
                    break;
                case 2037: {
                    p2ptransdk.P2PFrameGetData(hFrame,ba.data,nLength);
                    int res1 = ba.readInt();
                    // The playback start result goes to EventBus, not to the settings listener,
                    // with the raw int under startPlayBackResult.
                    TestEvent event = new TestEvent("com.auvilink.action.start.play.back_response");
                    Bundle data1 = new Bundle();
                    data1.putInt("startPlayBackResult", res1);
                    event.set_bundle(data1);
                    EventBus.getDefault().post(event);
                }
                    break;
                case 2043: {

                    // 门铃无线网络获取配置情况
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Only a non-empty 32-byte name is reported. An empty one produces no
                    // callback, so the caller gets neither success nor failure.
                    String wifiName = ba.readString(32);

                    if (!TextUtils.isEmpty(wifiName)) {
                        MyDeviceWifi myDeviceWifi = MyDeviceWifi.Instant();
                        myDeviceWifi.setResult(wifiName);
                        settingListener.onSuccess(2043, MyDeviceWifi.Instant());
                    }
                }
                break;
                case 2061: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res = ba.readInt();
                    settingListener.onSuccess(2061, res);
                }
                break;
                case 2063: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // The payload is copied but not read; success is reported with null data.
                    settingListener.onSuccess(2063, null);
                }
                break;
                case 2069: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    ba.readShort();
                    byte acode = ba.readByte();
                    // Updates the LED colour singleton only; no listener call follows.
                    MyDeviceLedColor.Instant().setResult(acode);
                }
                break;
                case 2073: {
					// 获取当前鱼眼中心坐标信息
					try {
						// Skips a short, then reads type, x, y and radius as shorts into both this
						// camera's result object and the global singleton. Any exception is
						// printed and swallowed, so it does not escape run().
						p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
						ba.readShort();
						short type = ba.readShort();
						Log.i("MyFishEyeConfig", "m_strCameraID:"+cameraId+"  type:"+type);
						short x = ba.readShort();
						short y = ba.readShort();
						short r = ba.readShort();
						myFishEyeConfigResult.setType(type);
						myFishEyeConfigResult.setRadius(r);
						myFishEyeConfigResult.setX(x);
						myFishEyeConfigResult.setY(y);
						MyFishEyeConfig.Instant().setResult(type,x,y,r);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

					break;
                case 2075: {
                    //获取指定摄像头的显示模式
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Display mode and a property byte follow a skipped short; this is always
                    // reported as success.
                    ba.readShort();
                    byte cameraDisplayModel = ba.readByte();
                    byte prop = ba.readByte();
                    MyScreenOrientation.Instant().setResult(cameraDisplayModel, prop);
                    settingListener.onSuccess(2075, MyScreenOrientation.Instant());
                }
                break;
                case 2077:
                    //设置屏幕方向返回
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res4 = ba.readInt();
                    if(res4!=-1){
                        settingListener.onSuccess(2077, "屏幕方向设置成功");
                    }else{
                        settingListener.onFailure("屏幕方向设置失败");
                    }
                    break;
                case 2081:
                    //设置声音侦测的开关个录像时间
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res10 = ba.readInt();
                    if (res10 != -1) {
                        settingListener.onSuccess(2081, "声音侦测设置成功");
                    } else {
                        settingListener.onFailure("声音侦测设置失败");
                    }
                    break;
                case 2083:
                    //获取声音侦测的开关个录像时间的返回
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    ba.readShort();
                    byte resSwitch4 = ba.readByte();
                    byte bRecordDuration1 = ba.readByte();
                    MyDeviceVoiceSense.Instant().setResult(resSwitch4, String.valueOf(bRecordDuration1));
                    settingListener.onSuccess(2083, MyDeviceVoiceSense.Instant());
                    break;
                case 2097: {
                    // Posts the restore-stream event without reading the payload.
                    TestEvent event = new TestEvent("com.auvilink.action.restore.stream.response");
                    EventBus.getDefault().post(event);
                }
                break;
                case 2099:
                    //设置状态指示灯
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res7 = ba.readInt();
                    if(res7!=-1){
                        settingListener.onSuccess(2099, "状态指示灯设置成功");
                    }else{
                        settingListener.onFailure("状态指示灯设置失败");
                    }
                    break;
                case 2101:
                    // 获取状态指示灯的返回
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // The status byte sits between a skipped short and a skipped trailing byte; it
                    // is always reported as success.
                    ba.readShort();
                    byte statusIndicator = ba.readByte();
                    ba.readByte();
                    MyStatusIndicatorInfo.Instance().setResult(statusIndicator);
                    settingListener.onSuccess(2101, MyStatusIndicatorInfo.Instance());
                    break;
                case 2117: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // 32 raw bytes of filebuf and a 24-byte name, then the high and low begin
                    // time, the size and an aux count, all passed unchanged to the history
                    // singleton.
                    byte[] filebuf = ba.readBytes(32);
                    String strFileName = ba.readString(24);
                    int nHighBeginTime = ba.readInt();
                    int nLowBeignTime = ba.readInt();
                    int fileSize = ba.readInt();
                    int nAuxCount = ba.readInt();
                    MyHistoryVideoDateMark.getInstance().setVideoDateMark(strFileName,
                            filebuf, nHighBeginTime, nLowBeignTime, fileSize, nAuxCount);
                    settingListener.onSuccess(2117, MyHistoryVideoDateMark.getInstance());

                }
                break;
                case 2125: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Only values other than -1 are reported; -1 produces no callback. 2153 and
                    // 2155 follow the same rule.
                    int ret = ba.readInt();
                    if (ret != -1) {
                        settingListener.onSuccess(2125, ret);
                    }
                }
                break;
                case 2127: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // The volume is stored with an empty label and reported to the listener as an
                    // Integer.
                    int volume = ba.readInt();
                    MyToneSettings.Instant().setResult(volume, "");
                    settingListener.onSuccess(2127, volume);
                }
                break;
                // Both 2136 and 2137 report under code 2137, so the listener cannot tell which one
                // arrived.
                case 2136:
                case 2137:
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int res8 = ba.readInt();
                    settingListener.onSuccess(2137, res8);
                    break;
                case 2139: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    ba.readShort();
                    // The mode byte sits between a skipped short and a skipped byte and is
                    // reported as a Byte.
                    byte curMode = ba.readByte();
                    ba.readByte();
                    settingListener.onSuccess(2139, curMode);
                }
                break;
                case 2153: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int ret = ba.readInt();
                    if (ret != -1) {
                        settingListener.onSuccess(2153, ret);
                    }
                }
                break;
                case 2155: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int ret = ba.readInt();
                    if (ret != -1) {
                        settingListener.onSuccess(2155, ret);
                    }
                }
                break;
                case 2161: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    int result = ba.readInt();
                    if (result == 0) {
                        settingListener.onSuccess(2161, "设置门铃报警成功");
                    } else {
                        settingListener.onFailure("设置门铃报警失败");
                    }
                }
                break;
                case 2162: {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Same as 2003, except each record has a tenth int, the file type, so records
                    // are 40 bytes; with count 2 the payload is 28 + 80 = 108 bytes.
                    short rst6 = ba.readShort();
                    short count = ba.readShort();
                    if(count<0 || count>1000)
                        break;
                    String callid = ba.readString(24);
                    FileItem[] filelist = new FileItem[count];
                    if (count == 0) {
                        if (rst6 == -1) {
                            TestEvent event = new TestEvent("com.auvilink.none_sdcard");
                            Bundle data1 = new Bundle();
                            data1.putString("deviceId", cameraId);
                            event.set_bundle(data1);
                            EventBus.getDefault().post(event);
                            hasSdCard = false;
                        } else if (hasSdCard && rst6 == 0) {
                            TestEvent event = new TestEvent("com.auvilink.none_replay");
                            Bundle data1 = new Bundle();
                            data1.putString("deviceId", cameraId);
                            event.set_bundle(data1);
                            EventBus.getDefault().post(event);
                        }
                        p2ptransdk.P2PReaderFreeFrame(hFrame);
                        return -1;
                    }
                    for (int i = 0; i < count; i++) {
                        filelist[i] = new FileItem();
                        filelist[i].fileHandler = new int[4];
                        filelist[i].fileHandler[0] = ba.readInt();
                        filelist[i].fileHandler[1] = ba.readInt();
                        filelist[i].fileHandler[2] = ba.readInt();
                        filelist[i].fileHandler[3] = ba.readInt();
                        int nHighBeginTime = ba.readInt();
                        int nLowBeginTime = ba.readInt();
                        int nHighEndTime = ba.readInt();
                        int nLowEndTime = ba.readInt();
                        int nFileSize = ba.readInt();
                        int nFileType = ba.readInt();
                        int[] tm1 = new int[7];
                        p2ptransdk.HL2Time(nHighBeginTime, nLowBeginTime, tm1);
                        filelist[i].fileBeginTime = new DateTime(tm1);
                        p2ptransdk.HL2Time(nHighEndTime, nLowEndTime, tm1);
                        filelist[i].fileEndTime = new DateTime(tm1);
                        filelist[i].nFileSize = nFileSize;
                        filelist[i].nFileType = nFileType;
                        Log.d("replay", "nHighBeginTime:" + nHighBeginTime);
                    }
                    ReplayFileList.Instant().SetSearchResult(callid, rst6, count,
                            filelist);

                    TestEvent event = new TestEvent(
                            "com.auvilink.getreplay.success");
                    EventBus.getDefault().post(event);
                }
                break;
                case 2164: // 设置移动侦测区域信息成功
                    // Success is reported whenever the data buffer exists, without reading any
                    // result field.
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    Log.i("2164收到了", Arrays.toString(ba.data));
                    if (ba.data != null) {
                        settingListener.onSuccess(2164, "设置移动侦测区域信息成功");
                    } else {
                        settingListener.onFailure("2164");
                    }
                    break;
                case 2166:
                {
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    // Four bytes (active area, rows, columns, sensitivity) precede rows x columns
                    // area bytes. For example, 9 rows by 16 columns need 144 bytes, which must fit
                    // in nLength - 4. Negative dimensions or a frame that is too short leave
                    // without a callback.
                    byte activeArea = ba.readByte();
                    byte areaHeightNumber = ba.readByte();
                    byte areaWidthNumber = ba.readByte();
                    byte sensitivity = ba.readByte();

                    int areaSize = areaHeightNumber*areaWidthNumber;
                    if (areaHeightNumber < 0 || areaWidthNumber < 0 || areaSize > nLength - 4)
                        break;
                    byte[] customArea = ba.readBytes(areaSize);
                    Log.i("CameraItem","2166 移动侦测自定义区域获取的回调："+Arrays.toString(ba.data));
                    MoveDetectionAreaBean areaBean = new MoveDetectionAreaBean(activeArea,areaHeightNumber,areaWidthNumber,sensitivity,customArea);

                    if(customArea != null){
                        settingListener.onSuccess(2166, areaBean);
                    }
                }
                    break;
                case 2170:
                    p2ptransdk.P2PFrameGetData(hFrame, ba.data, nLength);
                    if(ba.data != null){
                        // Hands the entire raw buffer to the schedule singleton; no field is
                        // decoded here.
                        MyMotionSchedule.Instant().setResult(ba.data);
                        settingListener.onSuccess(2170, MyMotionSchedule.Instant());
                    }
                    break;
                // Other response codes are ignored and reach the frame release below.
                default:
                    break;
            }

        }

        // Release point for every frame whose case ended with break.
        p2ptransdk.P2PReaderFreeFrame(hFrame);
        return 1;
	}
	
	/**
	 * True before start() and after stop(), false while running; callers may also set it directly.
	 */
	private boolean isStop;

	/**
	 * 0 before login, 1 after a successful login reply, 2 after a wrong-password reply; stop()
	 * resets it to 0.
	 */
	public int getM_nLoginStatus() {
		return loginStatus;
	}

    private void setStatusIndicator(int statusIndicator) {
        this.statusIndicator = statusIndicator;
    }

    private void setRateType(int rateType) {
        this.rateType = rateType;
    }
    private void setDuplexModel(int duplexModel) {
        this.duplexModel = duplexModel;
    }

    public int getStatusIndicator() {
        return statusIndicator;
    }

    public int getRateType() {
        return rateType;
    }

    public int getDuplexModel() {
        return duplexModel;
    }

    /**
     * Public setter; the login reply calls it only for capability blocks whose major version is 1.
     */
    public void setFunctions(byte[] functions) {
        this.functions = functions;
    }

    public byte[] getFunctions() {
        return functions;
    }

	public void setSettingListener(ISettingListener settingListener) {
		this.settingListener = settingListener;
	}

	public void setPushIp(String pushIp) {
        this.pushIp = pushIp;
    }

    public String getPushIp() {
        return pushIp;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Queries liveness directly through the SDK, using the host and port from cameraIp; it needs
     * neither start() nor a client handle.
     */
    public int getDeviceLive() {
		String[] ips = parseIPAddress();
		return p2ptransdk.P2PGetLive(0, ips[0], Integer.parseInt(ips[1]), cameraId);
	}

	/**
	 * Returns the same 'host-port' string as GetCameraIp.
	 */
	public String getCameraP2pId() {
		return cameraIp;
	}
    public void setMyFishEyeConfigResult(MyFishEyeConfigResult myFishEyeConfigResult) {
		this.myFishEyeConfigResult = myFishEyeConfigResult;
	}

	public MyFishEyeConfigResult getMyFishEyeConfigResult() {
		return myFishEyeConfigResult;
	}

	public void setAudioEncodeType(int encodeType) {
        recordController.setEncodeType(encodeType);
    }

	/**
	 * The login reply calls this with values from 1 to 1000.
	 */
	public void setLiveBuffSize(int nBufferSize) {
		liveController.setBufferSize(nBufferSize);
	}

	/**
	 * Has no body, so the login reply never changes the playback buffer size.
	 */
	public void setPlayBackBuffSize(int nBufferSize) {
	}

	/**
	 * Applies the same offset to both the live and the playback streams.
	 */
	public void setnOffset(int nOffset) {
		liveController.setOffset(nOffset);
		playbackController.setOffset(nOffset);
	}
	
	public void startSaveVideo(int nChannel, String strPathName,String suiffx) {
		liveController.startSaveVideo(nChannel, strPathName, suiffx);
	}
	
	public void closeSaveVideo() {
		liveController.closeVideoFile();
	}


    /**
     * Uses the host from cameraIp but the fixed port 8800, not the parsed port, and returns the
     * SDK's result unchanged; it works without a client handle.
     */
    public int weakUpBell() {

        String szIp[] = parseIPAddress();
        int nRet = p2ptransdk.P2PWakeup(0, szIp[0], 8800, cameraId);
        return nRet;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean getIsStop() {
        return isStop;
    }

    /**
     * Logs out and back in on the existing client. Unlike start(), it first passes the password
     * through ByteUtils.enCrypt. It assumes start() has created the client, and the outcome
     * arrives later as SDK message 5.
     */
    public void reLoginAfterResetPwd() {
	    p2ptransdk.P2PClientLogout(clientHandle);

        String encryptedPassword = ByteUtils.enCrypt(cameraPassword);
        String[] ips = parseIPAddress();
        p2ptransdk.P2PClientLogin(this.clientHandle, 0, ips[0], Integer.parseInt(ips[1]), 0, this.cameraId, "admin", encryptedPassword, 2);

    }

	public void sendSearchFishConfig() {
		// The payload is two zero shorts (4 bytes), sent as command 2072 on channel 100 through
		// CameraManager and addressed by camera id rather than by this item's handle.
		ByteWriter bw = new ByteWriter(4);
		bw.writeShort((short) 0);
		bw.writeShort((short) 0);
		CameraManager.SendCameraCMD(cameraId, 2072, 100, bw.data, bw.length);
	}

    /**
     * Inner, non-static holders with public fields; each instance keeps a reference to its
     * enclosing CameraItem.
     */
    public class TextFields{
        public String text1 = new String();
        public String text2 = new String();
        public String text3 = new String();
    }
    
    public class NameValue{
        public String name;
        public int value;
    }
}
