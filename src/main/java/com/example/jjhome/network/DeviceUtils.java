/*
 * Collects the app's device operations as static calls over three collaborators: CameraManager for
 * connections and commands, the native p2ptransdk for LAN scans, time packing and encryption, and
 * ImageDrawerManager for on-screen video. Most setting and query methods build a short binary
 * payload with ByteWriter and pass it with a numeric command code to CameraManager.SendCameraCMD,
 * usually along with the caller's ISettingListener. Live view, replay, snapshots and audio all
 * work through slot 0 of ImageDrawerManager, so only one stream is displayed at a time, and a
 * start call must come before any capture or stop call. The motion-schedule and replay-lookup
 * methods read the MyMotionSchedule and ReplayFileList singletons, so those must be filled first.
 */
package com.example.jjhome.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.jjhome.network.entity.FileItem;
import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MoveDetectionAreaBean;
import com.example.jjhome.network.entity.MyMotionSchedule;
import com.example.jjhome.network.entity.ReplayFileList;
import com.example.jjhome.network.entity.SearchResult;
import com.example.jjhome.network.fisheye.d3d.OpenGLDrawerWA;

import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import p2ptran.sdk.p2ptransdk;

/**
 * 设备相关用的到所有方法都在此类写
 */
public class DeviceUtils {
	static public final String TAG = "DeviceUtils";
	/**
	 * Set by startAudio and stopAudio to whatever player sits in slot 0 at call time; it may be
	 * null, and it is shared by every caller of this class.
	 */
	static public AudioPlayer audioPlayer;
	private static final int MSG_SEARCH_NEARBY_DEVICE = 0;

	// 搜索局域网ipc的包，共扫描5次，每次间隔500毫秒
	public static void searchDevice() {
		// The scan loop sleeps, so it runs on its own thread to keep the caller, such as the UI
		// thread, free; the method returns before any scan is sent.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// Five scans with a 500 ms sleep after each keep the thread alive for about 2.5
				// seconds. An interrupt is only logged, and the loop goes on with the next scan.
				for (int i = 0; i < 5; ++i) {
					p2ptransdk.P2PClientScan(0);
					Log.d(TAG, "searchCount:" + i);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		th.start();
	}

	// 扫描一次局域网ipc的包
	public static void scanDevice() {
		p2ptransdk.P2PClientScan(0);
	}

	// 初始化设备管理
	public static void init(Context context) {
		// Passes the ImageDrawerManager singleton to CameraManager, tying decoded frames to the
		// drawers that the startPlay and startReplay methods later build.
		CameraManager.Init(ImageDrawerManager.Instant(), context);
	}

	/**
	 * 连接设备
	 * 
	 * @param UUID
	 *            设备uuid
	 * @param pwd
	 *            设备密码
	 * @param type
	 *            连接设备类型
	 * @param DPI
	 *            设备DPI
	 * @param preset
	 *            是否需要设置预置点
	 * @param add
	 * @param dpiMode
	 */
	public static void connectDevice(String UUID, String pwd, String type,
			String DPI, boolean preset, String add, String dpiMode) {
		// Every argument goes to CameraManager.AddCamera unchanged; this method does not check or
		// convert any of them.
		CameraManager.AddCamera(UUID, pwd, type, DPI, preset, add, dpiMode);
	}

	/**
	 * 设置音量
	 * 
	 * @param UUID
	 *            设备uuid
	 * @param vlume
	 *            音量级别
	 */
	public static void setUpdateVolume(String UUID, UpdateVolume vlume) {
		CameraManager.setUpdateVolume(UUID, vlume);
	}

	/**
	 * 获取客户端连接UUID数量
	 */
	public static int getCameraCount() {
		return CameraManager.GetCameraCount();
	}

	/**
	 * 根据uuid获取设备
	 * 
	 * @param UUID
	 *            设备uuid
	 */
	public static CameraItem getCamera(String UUID) {
		return CameraManager.GetCamera(UUID);
	}

	/**
	 * 根据下标获取设备
	 */
	public static CameraItem getCamera(int pos) {
		return CameraManager.GetCamera(pos);
	}

	/**
	 * 重新登录
	 * 
	 * @param UUID
	 *            设备uuid
	 */
	public static void reLoginAfterResetPwd(String UUID) {
		// Looks the device up with CameraManager.getCamera, not GetCamera; an unknown UUID gives
		// null, and then nothing happens.
		CameraItem cameraItem = CameraManager.getCamera(UUID);
		if (cameraItem != null) {
			cameraItem.reLoginAfterResetPwd();
		}

	}

	/**
	 * 重启设备
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void restartDevice(final String UUID,
			final ISettingListener settingListener) {
		// Nothing is appended, so each send carries only what a freshly built two-byte writer
		// holds.
		final ByteWriter writer = new ByteWriter(2);

		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			// count starts at 1 and the task sends only while count < 5, so there are four sends,
			// at 0, 200, 400 and 600 ms. The run at 800 ms cancels the timer, which also ends its
			// thread.
			int count = 1;

			public void run() {
				if (count < 5) {
					// The same listener gets the result of each of the four sends.
					CameraManager.SendCameraCMD(UUID, 2152, 100, writer.buf,
							writer.length, settingListener);
					count++;
				} else {
					timer.cancel();
				}
			}
		};

		timer.schedule(task, 0, 200);

	}

	/**
	 * 恢复出厂设置
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void resetDevice(final String UUID,
			final ISettingListener settingListener) {
		// Same four-send timer pattern as restartDevice, only with a different command code.
		final ByteWriter writer = new ByteWriter(2);
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			int count = 1;

			public void run() {
				if (count < 5) {
					CameraManager.SendCameraCMD(UUID, 2154, 100, writer.buf,
							writer.length, settingListener);
					count++;
				} else {
					timer.cancel();
				}
			}
		};

		timer.schedule(task, 0, 200);

	}

	/**
	 * 修改密码
	 * 
	 * @param pwd
	 *            设备密码
	 * @param newpwd
	 *            新密码
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void setDevicePsw(String UUID, String pwd,
			String newpwd, ISettingListener settingListener) {

		// Both passwords pass through enCrypt before packing, so the device never gets the plain
		// text from this method.
		pwd = enCrypt(pwd);
		newpwd = enCrypt(newpwd);
		ByteWriter writer = new ByteWriter(100);
		// The old password comes first and the new one second, each written with a width of 32, so
		// the field order matters.
		writer.append(pwd, 32).append(newpwd, 32);
		CameraManager.SendCameraCMD(UUID, 2014, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 设置wifi
	 * 
	 * @param ssid
	 *            wifi名称
	 * @param key
	 *            wifi密码
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void setDeviceWifi(String UUID, String ssid, String key,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(100);
		// Payload: ssid (width 32), key (width 32), two zero bytes, then ten zero bytes of
		// padding.
		writer.append(ssid, 32).append(key, 32).append((byte) 0)
				.append((byte) 0).append(new byte[10]);
		CameraManager.SendCameraCMD(UUID, 2004, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 设置设备画面旋转角度
	 * 
	 * @param btype
	 *            旋转类型
	 * @param size
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void setDeviceScreenOrentation(String UUID, int btype,
			int size, ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(100);
		// Payload is a zero short, the rotation type and the size each cut to one byte, then a
		// closing zero short; values above 255 lose their high bits.
		writer.append((short) 0).append((byte) btype).append((byte) size)
				.append((short) 0);
		CameraManager.SendCameraCMD(UUID, 2076, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 设置视频类型
	 * 
	 * @param qu
	 *            视频类型
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void setVideoDPI(String UUID, short qu,
			ISettingListener settingListener) {

		ByteWriter writer = new ByteWriter(100);
		// The leading zero short matches the one that starts most payloads here; after it come the
		// quality value, a constant 15 and a zero short.
		writer.append((short) 0);
		writer.append(qu).append((short) 15).append((short) 0);
		CameraManager.SendCameraCMD(UUID, 2008, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 移动侦测是否打开
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param isOn
	 *            是否打开移动侦测
	 * @param UUID
	 *            设备uuid
	 */
	public static void setMoveInfo(String UUID, int isOn,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(100);
		writer.append((short) 0);
		// isOn is cut to one byte, so only its low eight bits reach the device.
		writer.append((byte) isOn);
		writer.append((byte) 0);
		CameraManager.SendCameraCMD(UUID, 2030, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 设置录像模式
	 * 
	 * @param btype
	 *            录像模式
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void setRecordMode(String UUID, int btype,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(100);
		// Same zero short, one-byte value, zero byte layout as setMoveInfo, sent under a different
		// command code.
		writer.append((short) 0).append((byte) btype);
		writer.append((byte) 0);
		CameraManager.SendCameraCMD(UUID, 2026, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 格式化SD卡
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void setFormatSDcard(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Two zero shorts make a four-byte payload; the command code alone selects the action.
		writer.append((short) 0).append((short) 0);
		CameraManager.SendCameraCMD(UUID, 2022, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索设备信息
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchDeviceInfo(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Query commands like this one send the same four zero bytes and rely on the listener for
		// the reply.
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2000, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索移动侦测信息
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchMoveInfo(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes, as in the other query methods.
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2028, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索录像模式
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchRecodeMode(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes, as in the other query methods.
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2024, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索时区
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchTimeZone(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes; setTimeZone is the matching write.
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2016, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索视频画质
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchVideoDpi(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes; setVideoDPI is the matching write.
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2006, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索设备wifi状态
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchDeviceWifi(String UUID,
			ISettingListener settingListener) {
		// Capacity is 64, but only four zero bytes are appended.
		ByteWriter writer = new ByteWriter(64);
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2042, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 搜索人感灵敏度
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchBodySensity(String UUID,
			ISettingListener settingListener) {
		// Four zero bytes; setBodySensity is the matching write.
		ByteWriter writer = new ByteWriter(4);
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2032, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 人感灵敏度
	 * 
	 * @param sensity
	 *            人感灵敏度
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void setBodySensity(String UUID, int sensity,
			ISettingListener settingListener) {

		ByteWriter writer = new ByteWriter(100);
		// The sensitivity goes in one byte between a zero short and a zero byte, so values must
		// fit in 0 to 255.
		writer.append((short) 0).append((byte) sensity).append((byte) 0);

		CameraManager.SendCameraCMD(UUID, 2034, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 搜索设备旋转角度
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void searchDeviceScreenOrentation(String UUID,
			ISettingListener settingListener) {
		// Capacity is 100, but only four zero bytes are appended; setDeviceScreenOrentation is the
		// matching write.
		ByteWriter writer = new ByteWriter(100);
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2074, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 发送设置旋转角度
	 * 
	 * @param UUID
	 *            设备uuid
	 * @param orientation
	 * @param screenDir
	 */
	public static void sendScreenOrientation(String UUID, int orientation,
			int screenDir) {
		short type;
		// Orientation 1 or 2 gives type 1, and any other value, including 0 or negative numbers,
		// gives type 2. For example, orientation 3 sends type 2 followed by orientation 3.
		if (orientation == 1 || orientation == 2) {
			type = 1;
		} else {
			type = 2;
		}
		ByteWriter writer = new ByteWriter(100);
		// Layout: type short, orientation short, screenDir byte, then seven zero bytes, for 12
		// bytes in all.
		writer.append((short) type)
				.append((short) orientation)
				.append((byte) screenDir)
				.append((byte) 0)
				.append((byte) 0)
				.append((byte) 0)
				.append((byte) 0)
				.append((byte) 0)
				.append((byte) 0)
				.append((byte) 0);
		
		
		
		// Uses the overload without a listener, so the caller gets no result callback.
		CameraManager.SendCameraCMD(UUID, 2048, 100, writer.buf,
				writer.length);
		

	}

	/**
	 * 发送恢复码流
	 * 
	 * @param UUID
	 *            设备uuid
	 */
	public static void sendRestoreStream(String UUID, int word1, int word2,
			int word3) {
		ByteWriter writer = new ByteWriter(16);
		// After a zero short, each word is cut to a short, so values outside the short range lose
		// their high bits. No listener is passed.
		writer.append((short) 0).append((short) word1)
				.append((short) word2).append((short) word3);

		CameraManager.SendCameraCMD(UUID, 2096, 100, writer.buf,
				writer.length);
	}

	/**
	 * 设置状态指示灯
	 * 
	 * @param onoff
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void sendSetStatusIndicator(String UUID, int onoff,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(100);
		// On/off value as one byte, between a zero short and a zero byte.
		writer.append((short) 0)
		.append((byte) onoff)
		.append((byte) 0);
		
		CameraManager.SendCameraCMD(UUID, 2098, 100, writer.buf,
				writer.length,settingListener );

	}

	/**
	 * 设置NAT服务器地址
	 * 
	 * @param UUID
	 * @param HOST
	 *            host
	 */
	public static void setNATAddress(String UUID, String HOST) {
		// The ports 8600 and 8601 are fixed here, so only the host differs between calls; this
		// goes straight to the native SDK, not through CameraManager.
		p2ptransdk.P2PNATSetServerAddr(0, UUID, HOST, 8600, 8601);
	}

	/**
	 * 搜索状态指示灯
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void sendSearchStatusIndicator(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes; sendSetStatusIndicator is the matching write.
		writer.append((short) 0)
		.append((short) 0);
		
		CameraManager.SendCameraCMD(UUID, 2100, 100, writer.buf,
				writer.length,settingListener );

	}

	/**
	 * 设置录像存储方式
	 * 
	 * @param mode
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void setRecordStorageMode(int mode, String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(16);
		// mode goes in one byte after a zero short. Note that the UUID is the second parameter
		// here, unlike most methods in this class.
		writer.append((short) 0)
		.append((byte) mode)
		.append((byte) 0);
		
		CameraManager.SendCameraCMD(UUID, 2136, 100, writer.buf,
				writer.length,settingListener );
	}

	/**
	 * 搜索录像存储方式
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void searchRecordStorageMode(String UUID,
			ISettingListener settingListener) {
		// Nothing is appended, so the payload is only what a fresh two-byte writer holds.
		ByteWriter writer = new ByteWriter(2);
		
		CameraManager.SendCameraCMD(UUID, 2138, 100, writer.buf,
				writer.length,settingListener );

	}

	/**
	 * 设置灯的颜色
	 * 
	 * @param color
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void sendSetLedColor(int color, String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(100);
		// The color value is cut to one byte, so only its low eight bits are sent.
		writer.append((short) 0)
		.append((byte) color)
		.append((byte) 0);
		
		CameraManager.SendCameraCMD(UUID, 2066, 100, writer.buf,
				writer.length,settingListener );

	}

	/**
	 * 搜索灯的颜色
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void sendSearchLedColor(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes; sendSetLedColor is the matching write.
		writer.append((short) 0)
		.append((short) 0);
		
		CameraManager.SendCameraCMD(UUID, 2068, 100, writer.buf,
				writer.length,settingListener );

	}

	/**
	 * 设置设备时间(GMT)
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	@TargetApi(3)
	public static void setTime(String UUID,
			ISettingListener settingListener) {
		// Uses a GMT zone so the clock fields read below are in UTC and not in the phone's local
		// time.
		TimeZone gmt = TimeZone.getTimeZone("Etc/GMT+0");
		Time time = new Time(gmt.toString());
		time.setToNow();
		int[] out = new int[2];
		// android.text.format.Time counts months from 0, so 1 is added; the native call packs the
		// date and time into two ints in out.
		p2ptransdk.Time2HL(time.year, time.month + 1, time.monthDay,
				time.hour, time.minute, time.second, 0, out);
		ByteWriter writer = new ByteWriter(100);
		// out[1] is written before out[0]; the other day-range payloads built from Time2HL use the
		// same order.
		writer.append(out[1]).append(out[0]);
		CameraManager.SendCameraCMD(UUID, 2020, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 设置时区
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void setTimeZone(String UUID,
			ISettingListener settingListener) {
		TimeZone defaultZone = TimeZone.getDefault();
		// Capacity is 300, enough for a 4-byte zone, a 256-wide name and 10 padding bytes.
		ByteWriter writer = new ByteWriter(256 + 4 + 10 + 30);
		// Converts the raw offset from milliseconds to minutes. For example, UTC+8 gives
		// 28,800,000 ms / 1000 / 60 = 480. Daylight saving is not included in the raw offset.
		int zone = ((defaultZone.getRawOffset() / 1000) / 60);
		String name = defaultZone.getID();
		// The zone ID string, for example "Asia/Shanghai", is written with a width of 256 after
		// the minute offset.
		writer.append(zone).append(name, 256).append(new byte[10]);
		CameraManager.SendCameraCMD(UUID, 2018, 100, writer.buf,
				writer.length,settingListener );

	}

	/**
	 * 搜索工作模式
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void sendSearchWorkMode(String UUID,
			ISettingListener settingListener) {
		int offset = 0;
		ByteWriter writer = new ByteWriter(4);
		// offset is always 0 here, so this is the usual four-byte zero payload.
		writer.append((short) offset).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2104, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 设置工作模式
	 * 
	 * @param mode
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void sendSetWorkMode(String UUID, int mode,
			ISettingListener settingListener) {
		int offset = 0;
		ByteWriter writer = new ByteWriter(64);
		// The mode goes in one byte after the zero offset short.
		writer.append((short) offset).append((byte) mode).append((byte) 0);

		CameraManager.SendCameraCMD(UUID, 2102, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索声音灵敏度
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */
	public static void sendSearchVoiceSensibly(String UUID,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes; sendVoiceSensity is the matching write.
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(UUID, 2082, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 设置声音灵敏度
	 * 
	 * @param voiceSensity
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param UUID
	 *            设备uuid
	 */

	public static void sendVoiceSensity(String UUID, int voiceSensity,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(100);
		// The voice sensitivity is cut to one byte between a zero short and a zero byte.
		writer.append((short) 0).append((byte) voiceSensity).append((byte) 0);

		CameraManager.SendCameraCMD(UUID, 2080, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 设置移动侦测区域
	 * 
	 * @param bean
	 *            区域信息
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param uuid
	 *            设备uuid
	 */
	public static void setMoveInfoDetectionArea(String uuid,
			MoveDetectionAreaBean bean, ISettingListener settingListener) {
		// The buffer is sized from the areas array, so every grid byte fits. For example, 12 area
		// bytes give a 16-byte payload.
		byte[] areas = bean.getAreas();
		int len = 4 + areas.length;
		ByteWriter writer = new ByteWriter(len);
		// Four header bytes (enable, row, column, level), each cut to one byte, come before the
		// area bytes.
		writer.append((byte) bean.getEnable());
		writer.append((byte) bean.getRow());
		writer.append((byte) bean.getColumn());
		writer.append((byte) bean.getLevel());

		// Area bytes are copied in array order, so the device reads them in the order the bean
		// stores them.
		for (byte b : areas) {
			writer.append((byte) b);
		}

		CameraManager.SendCameraCMD(uuid, 2163, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 获取移动侦测区域
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param uuid
	 *            设备uuid
	 */
	public static void getMoveDetectionArea(String uuid,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// The request sends the four fixed bytes 1, 2, 3 and 4, and not the zero payload the other
		// queries use.
		writer.append((byte) 0x01);
		writer.append((byte) 0x02);
		writer.append((byte) 0x03);
		writer.append((byte) 0x04);
		// The command code is written in hex here; 0x875 equals 2165 in decimal.
		CameraManager.SendCameraCMD(uuid, 0x875, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 设置移动侦测计划
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param uuid
	 *            设备uuid
	 */
	public static void sendSetMotionSchedule(String uuid,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(48);

		// The three schedule blocks are read from the MyMotionSchedule singleton in order 1, 2, 3,
		// so it must be filled before this call.
		writer.append(MyMotionSchedule.Instant().getSingleSchedule1()
				.getmData());
		writer.append(MyMotionSchedule.Instant().getSingleSchedule2()
				.getmData());
		writer.append(MyMotionSchedule.Instant().getSingleSchedule3()
				.getmData());

		// The same payload is sent twice. This first send has no listener, so only the second send
		// below reports back to the caller.
		CameraManager.SendCameraCMD(uuid, 2167, 100, writer.buf,
				writer.length);
		CameraManager.SendCameraCMD(uuid, 2167, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索设备移动侦测计划
	 * 
	 * @param settingListener
	 *            回调{@link ISettingListener}
	 * @param uuid
	 *            设备uuid
	 */
	public static void sendSearchMotionSchedule(String uuid,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// Four zero bytes; sendSetMotionSchedule is the matching write.
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(uuid, 2169, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索指定日期的历史录像
	 * 
	 * @param listener
	 *            回调{@link ISettingListener}
	 * @param uuid
	 *            设备uuid
	 */
	public static void searchHistoryVideoDayFromDate(String uuid, int year,
			int month, int day, ISettingListener listener) {

		// Each character is cut to one byte in a 24-byte array, and any bytes left over stay zero.
		// A UUID longer than 24 characters makes this loop throw ArrayIndexOutOfBoundsException.
		byte[] _uuid = new byte[24];
		for (int i = 0; i < uuid.length(); ++i) {
			_uuid[i] = (byte) uuid.charAt(i);
		}

		int out[] = new int[2];
		// Start of the day, 00:00:00.000, packed into two ints.
		p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, out);
		int l = out[0];
		int h = out[1];

		out = new int[2];
		// End of the day, 23:59:59.999, so the range covers the whole calendar day.
		p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, out);
		int el = out[0];
		int eh = out[1];

		ByteWriter writer = new ByteWriter(100);
		// Payload: the 24 UUID bytes, an int 0, then start high, start low, end high, end low,
		// where high is out[1] and low is out[0].
		writer.append(_uuid).append(0).append(h).append(l).append(eh)
				.append(el);

		CameraManager.SendCameraCMD(uuid, 2116, 100, writer.buf, writer
				.length, listener);
	}

	public static void searchDeviceUpgrade(String uuid,
			ISettingListener settingListener) {
		// Four zero bytes; requestDeviceUpgrade sends the same payload under another code.
		ByteWriter writer = new ByteWriter(4);
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(uuid, 2060, 100, writer.buf,
				writer.length, settingListener);

	}

	public static void requestDeviceUpgrade(String uuid,
			ISettingListener settingListener) {
		// Same four zero bytes as searchDeviceUpgrade; only the command code differs.
		ByteWriter writer = new ByteWriter(4);
		writer.append((short) 0).append((short) 0);

		CameraManager.SendCameraCMD(uuid, 2062, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 发送读取报警音设置
	 */
	public static void sendSetPlayAlarmVoice(final String uuid,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(4);
		// A single int 0 is the whole payload; nothing from the caller is sent.
		writer.append(0);
		Log.i("itlsoer.info", "发送了2160");
		CameraManager.SendCameraCMD(uuid, 2160, 100, writer.buf,
				writer.length, settingListener);
	}

	/**
	 * 搜索提示音设置
	 */
	public static void getToneSettings(String uuid,
			ISettingListener settingListener) {
		// A zero-capacity writer with nothing appended, so only the command code is sent.
		ByteWriter writer = new ByteWriter(0);

		CameraManager.SendCameraCMD(uuid, 2126, 100, writer.buf,
				writer.length, settingListener);

	}

	/**
	 * 设置提示音
	 */
	public static void setToneSettings(String uuid, int ton,
			ISettingListener settingListener) {
		ByteWriter writer = new ByteWriter(8);
		// ton is written as one 4-byte int into a writer of capacity 8.
		writer.append((int) ton);
		CameraManager.SendCameraCMD(uuid, 2124, 100, writer.buf, writer
				.length, settingListener);
	}

	/**
	 * 获取指定日期回放的文件
	 * 
	 * @param uuid
	 *            设备uuid
	 * @param year
	 * @param month
	 * @param day
	 */
	public static void searchReplayData(String uuid, int year, int month,
			int day) {
		// Same UUID packing as searchHistoryVideoDayFromDate, with the same 24-character limit.
		byte[] _uuid = new byte[24];
		for (int i = 0; i < uuid.length(); ++i) {
			_uuid[i] = (byte) uuid.charAt(i);
		}

		int out[] = new int[2];
		p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, out);
		int l = out[0];
		int h = out[1];

		out = new int[2];
		p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, out);
		int el = out[0];
		int eh = out[1];

		ByteWriter writer = new ByteWriter(100);
		// The payload is built the same way as in searchHistoryVideoDayFromDate, but it goes under
		// a different command code and without a listener.
		writer.append(_uuid).append(0).append(h).append(l).append(eh)
				.append(el);

		CameraManager.SendCameraCMD(uuid, 2002, 100, writer.buf, writer
				.length);
	}

	/**
	 * 获取回放的H,L
	 * 
	 * @param hour
	 *            
	 * @param minute
	 *            
	 * @param second
	 *            
	 */
	public static int[] getReplayHandler(int hour, int minute, int second) {
		// Converts the requested time of day to seconds since midnight. For example, 01:02:03
		// gives 3600 + 120 + 3 = 3723.
		int search = hour * 3600 + minute * 60 + second;

		// Reads the last search result stored in the ReplayFileList singleton; the date is not
		// checked here, only the time of day.
		SearchResult searchResult = ReplayFileList.Instant().GetSearchResult();
		if (searchResult.fileItem.size() > 0) {
			for (int i = 0; i < searchResult.fileItem.size(); ++i) {
				FileItem fi = searchResult.fileItem.get(i);
				int begin = fi.fileBeginTime.hour * 3600
						+ fi.fileBeginTime.minute * 60
						+ fi.fileBeginTime.second;
				int end = fi.fileEndTime.hour * 3600 + fi.fileEndTime.minute
						* 60 + fi.fileEndTime.second;
				// Both ends are inclusive. The first file whose span contains the time wins, so
				// with overlapping files the earlier list entry is returned.
				if ((search >= begin) && (search <= end)) {
					return fi.fileHandler;
				}
			}
		}
		// When no file matches or the list is empty, the caller gets four zeros rather than null.
		return new int[4];
	}

	public static void hl2TimeArray(int high, int low, int[] _out) {
		// The caller supplies _out, and the native call writes the decoded fields into it.
		p2ptransdk.HL2Time(high, low, _out);
	}

	// 加密字符串
	public static String enCrypt(String s) {
		// A 1024-byte buffer receives the native encryption output.
		byte[] bPwd = new byte[1024];
		p2ptransdk.Encrypt(s, bPwd);
		// The whole 1024-byte buffer is copied into a ByteCipher, and the string is then read from
		// offset 0.
		ByteCipher bc = new ByteCipher(bPwd.length);
		bc.put(bPwd, bPwd.length);
		return bc.getString(0);
	}

	// 开始播放
	public static void startPlay(String uuid, LinearLayout layout,
			boolean isSub, Context context) {
		// An empty or null UUID returns at once, before any drawer is created or the layout is
		// changed.
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		// The UUID is registered in slot 0 before the drawers are built, and slot 0 is read right
		// after, so that slot must exist once CreateAllDrawer returns.
		ImageDrawerManager.Instant().AddCameraID(0, uuid);
		ImageDrawerManager.Instant().CreateAllDrawer(context);
		ImageDrawerManager.IImageDrawer drawer = ImageDrawerManager.Instant().m_ImageDrawer[0];

		drawer.GetView().requestFocus();
		// false selects live mode, where startReplay passes true; isSub is passed through as the
		// second flag.
		drawer.Start(false, isSub);
		drawer.setUuid(uuid);
		Log.d(TAG, uuid);
		// Old views are removed first, so the layout only ever holds this drawer's view.
		layout.removeAllViews();
		layout.addView(drawer.GetView());
		// Live streaming is asked for only after the drawer is running and attached to the layout.
		CameraManager.StartLive(uuid, 0, 0, 0);
	}

	// 开始播放，创建绘制器时传入mode
	public static void startPlay(String uuid, LinearLayout layout,
			boolean isSub, Context context, int mode) {
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		ImageDrawerManager.Instant().AddCameraID(0, uuid);
		// Same steps as the other startPlay, except that mode is passed to CreateAllDrawer.
		ImageDrawerManager.Instant().CreateAllDrawer(context, mode);
		ImageDrawerManager.IImageDrawer drawer = ImageDrawerManager.Instant().m_ImageDrawer[0];

		drawer.GetView().requestFocus();
		drawer.Start(false, isSub);
		drawer.setUuid(uuid);
		Log.d(TAG, uuid);
		layout.removeAllViews();
		layout.addView(drawer.GetView());
		CameraManager.StartLive(uuid, 0, 0, 0);
	}

	// 停止播放
	public static void stopPlay(String uuid) {
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		// Stops slot 0 only if it exists, then deletes every drawer, and only then stops the live
		// stream.
		ImageDrawerManager.IImageDrawer drawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
		if (drawer != null) {
			drawer.Stop();
			drawer.setUuid(uuid);
		}
		ImageDrawerManager.Instant().DeleteAllDrawer();
		CameraManager.StopLive(uuid, 0, 0);
	}

	public static void startAudio() {
		// Reads slot 0 again on each call, so the player follows whichever drawer set is current,
		// and the result is stored in the shared field.
		audioPlayer = ImageDrawerManager.Instant().m_audioPlayer[0];
		if (audioPlayer != null) {
			Log.d(TAG, "startAudio");
			audioPlayer.start();
		}
	}

	public static void stopAudio() {
		// Re-reads slot 0 just as startAudio does, so stopping works even if the drawers were
		// rebuilt since start.
		audioPlayer = ImageDrawerManager.Instant().m_audioPlayer[0];
		if (audioPlayer != null) {
			Log.d(TAG, "stopAudio");
			audioPlayer.stop();
		}
	}

	public static void startDoorBell(String uuid) {
		CameraManager.startCamera(uuid);
	}

	public static void stopDoorBell(String uuid) {
		CameraManager.stopCamera(uuid);
	}

	/**
	 * 视频截图的
	 * 
	 * @param uuid
	 *            
	 * @param path
	 *            文件名
	 */
	public static void saveImg(String uuid, String path) {
		// Writes nothing itself: it only passes the UUID and path to drawer 0 and sets its capture
		// flag. It returns quietly when no drawer exists.
		ImageDrawerManager.IImageDrawer drawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
		if (drawer == null)
			return;

		drawer.setFileName(uuid);
		drawer.setBitName(path);
		drawer.setM_bCapture(true);
		return;
	}

	public static void saveFishEyeImg(String uuid, String path) {
		// The body is the same as saveImg and works on the same slot-0 drawer.
		ImageDrawerManager.IImageDrawer drawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
		if (drawer == null)
			return;

		drawer.setFileName(uuid);
		drawer.setBitName(path);
		drawer.setM_bCapture(true);
		return;
	}

	/**
	 * 保存图片
	 * 
	 * @param iD
	 * @param path
	 * @param fileName
	 */
	public static void saveLastFrame(String iD, String path, String fileName) {
		// Slot 0 must exist and its view must be an OpenGLDrawer; otherwise this line throws a
		// NullPointerException or a ClassCastException.
		OpenGLDrawer drawer = (OpenGLDrawer) ImageDrawerManager.Instant().m_ImageDrawer[0]
				.GetView();
		drawer.saveLastFrame(iD, path, fileName);
		return;
	}

	public static void saveFishEyeLastFrame(String iD, String path,
			String fileName) {
		// Needs a fisheye view in slot 0, that is, an OpenGLDrawerWA; any other view type makes
		// the cast throw.
		OpenGLDrawerWA drawer = (OpenGLDrawerWA) ImageDrawerManager.Instant().m_ImageDrawer[0]
				.GetView();
		drawer.saveFishEyeLastFrame(iD, path, fileName);
		return;
	}

	public static void saveDeviceImg(String uuid) {
	}

	public static void setMP4FilePath(String uuid, String path) {
	}

	public static void startRecord(String uuid) {
		// An empty UUID is ignored; the three zeros are passed to CameraManager.startRecord
		// unchanged.
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		Log.d(TAG, "startRecord");
		CameraManager.startRecord(uuid, 0, 0, 0);
	}

	public static void stopRecord(String uuid) {
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		Log.d(TAG, "stopRecode");
		CameraManager.stopRecord(uuid);
	}

	/**
	 * 开始视频保存
	 * 
	 * @param uuid
	 *            CAMERA ID
	 * @param path
	 *            全路径
	 * @param filename
	 *            纯文件名 名字后缀不用加。
	 * @param t
	 *            保存录像的时间
	 */
	public static void startSaveMp4Video(String uuid, String path,
			String filename, int t) {
		// Passes path, file name and time straight through; per the Javadoc, the file name is
		// given without its extension.
		CameraManager.startSaveVideo(uuid, path, filename, t);
	}

	public static void stopSaveMp4Video(String uuid) {
		CameraManager.stopSaveVideo(uuid);
	}
	
	/**
	 * 唤醒门铃
	 */
	 public static void weakUpBell(String uuid){
		CameraManager.weakUpBell(uuid);
	 }
	 
	/**
	 * 停止回放
	 * @param uuid
	 */
	public static void stopReplay(String uuid){
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		// Unlike stopPlay, this stops playback before deleting the drawers.
		ImageDrawerManager.IImageDrawer drawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
		if (drawer != null) {
			drawer.Stop();
			drawer.setUuid(uuid);
		}
		CameraManager.StopPlayback(uuid, 0, 0);
		ImageDrawerManager.Instant().DeleteAllDrawer();
	}
	
	/**
	 * 开始回放
	 * @param uuid
	 * @param layout
	 * @param context
	 */
	public static void startReplay(String uuid, LinearLayout layout,
			Context context) {
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		ImageDrawerManager.Instant().AddCameraID(0, uuid);
		ImageDrawerManager.Instant().CreateAllDrawer(context);
		ImageDrawerManager.IImageDrawer drawer = ImageDrawerManager.Instant().m_ImageDrawer[0];

		drawer.GetView().requestFocus();
		// true selects replay mode, and the sub-stream flag is always false here.
		drawer.Start(true, false);
		drawer.setUuid(uuid);
		Log.d(TAG, uuid);
		layout.removeAllViews();
		layout.addView(drawer.GetView());
		// Playback starts only after the drawer view is in the layout, in the same order as
		// startPlay.
		CameraManager.StartPlayback(uuid, 0, 0, 0);
	}
	
	/**
	 * 删除单台设备
	 * @param uuid
	 */
	public static void deleteSingleDevice(String uuid){
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		CameraManager.DeleteCamera(uuid);
	}
	
	/**
	 * 删除所有设备
	 */
	public static void deleteAllDevice(){
		// The IDs are copied into an array before any deletion, so the delete loop does not depend
		// on cameraItems staying the same while DeleteCamera runs.
		int count=CameraManager.GetCameraCount();
		String uuid[]=new String[count];
		for(int i=0;i<count;i++){
			uuid[i]=CameraManager.cameraItems.get(i).GetCameraID();
		}
		for(int i=0;i<uuid.length;i++){
			CameraManager.DeleteCamera(uuid[i]);
		}
	}
	
	/**
	 * 重连设备
	 * @param uuid
	 */
	public static void reconnectCamera(String uuid){
		CameraManager.Reconnect(uuid);
	}
	
	/**
	 * 获取功能集合
	 * @param item
	 */
	public static byte[] getFunctions(CameraItem item){
		// A null item gives null instead of throwing.
		if(item==null){
			return null;
		}
		return item.getFunctions();
	}
	
	//----------------------------回放-------------------------------//
	public static int replayPause(String uuid){
		return CameraManager.replayPause(uuid);
	}
	public static int replayStop(String uuid){
		return CameraManager.replayStop(uuid);
	}
	
	public static int replayPlay(String uuid,int[] froms,
			int source,int offset,int audio,int canDouble,int canBackply,int canSwitchLeadingEdgt){
		// Every argument goes to CameraManager.replayPlay unchanged, and its int result is
		// returned as is.
		return CameraManager.replayPlay(uuid, froms, source, offset, audio, canDouble, canBackply, canSwitchLeadingEdgt);
	}
}
