/*
 * Manages a single video slot: a camera ID, an image drawer view and an audio player, each held in
 * an array of length one and shared through one eagerly built instance. CreateAllDrawer must run
 * before the stream starts, because OnImageData and OnAudioData act only when slot 0 is filled.
 * Video frames go straight to drawer 0, and the first frame of a session posts an EventBus notice.
 * PCM audio is regrouped into 640-byte blocks before playback, and DeleteAllDrawer ends the
 * session by clearing the playing flags.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.view.View;

import com.example.jjhome.network.fisheye.OpenGLDrawerFE;
import com.example.jjhome.network.fisheye.d3d.OpenGLDrawerWA;

import de.greenrobot.event.EventBus;

public  class ImageDrawerManager implements StreamCallback {
    // 显示资源

    public int m_nMaxImageDrawerCount = 1;
    /**
     * These arrays stay at length one, so every index passed to the ID methods must be 0; raising
     * m_nMaxImageDrawerCount alone would make the loops run past the array ends.
     */
    public String[] m_strCameraID = new String[1] ;
    public IImageDrawer[]   m_ImageDrawer = new IImageDrawer[1];
    public AudioPlayer[]    m_audioPlayer = new AudioPlayer[m_nMaxImageDrawerCount];
    public boolean mVideoPlaying;


    private Context             m_activity;
    public boolean isPlaying = false;
    /**
     * Staging area for audio that has not been played yet; lastLength counts its valid leading
     * bytes and carries a partial block from one OnAudioData call to the next.
     */
    private byte[] mAudioBuffer = new byte[3096];
    private int lastLength;

    static ImageDrawerManager m_imgDrawerManager = new ImageDrawerManager();
    public static ImageDrawerManager Instant(){
        return m_imgDrawerManager;
    }

    public int AddCameraID(int nIndex,String strCameraID)
    {
        m_strCameraID[nIndex] = strCameraID;
        return 0;
    }

    public int DeleteCameraID(int nIndex)
    {
        m_strCameraID[nIndex] = null;
        return 0;
    }

    /**
     * Clears only the first slot whose ID matches while ignoring case; with no match nothing
     * changes, and 0 is returned either way.
     */
    public int DeleteCameraID(String strCameraID)
    {
        for(int i=0;i<m_nMaxImageDrawerCount;i++)
        {
            if(m_strCameraID[i] != null && m_strCameraID[i].equalsIgnoreCase(strCameraID))
            {
                m_strCameraID[i] = null;
                break;
            }
        }
        return 0;
    }
    public String GetCameraID(int nIndex)
    {
        return m_strCameraID[nIndex];
    }

    public int GetCameraCount()
    {
        int nCount = 0;
        for(int i=0;i < m_nMaxImageDrawerCount;i++)
        {
            if(m_strCameraID[i] != null )
                nCount++;
        }
        return nCount;
    }

    /**
     * Type 0 builds a plain OpenGLDrawer, 1 a fisheye drawer switched to function 0, and 2 the
     * OpenGLDrawerWA; each result is cast to View for focus, so every drawer type must be a View
     * subclass.
     */
    public  int CreateAllDrawer(Context activity,int Drawertype)
    {
        isPlaying = true;
        m_activity = activity;
        for(int i=0;i < m_nMaxImageDrawerCount;i++)
        {

            m_audioPlayer[i] = new AudioPlayer();


            switch (Drawertype) {

                case 0:
                    m_ImageDrawer[i] = new OpenGLDrawer(m_activity);

                    break;

                case 1:
                    m_ImageDrawer[i] = new OpenGLDrawerFE(m_activity);
                    m_ImageDrawer[i].OnFunction(0);

                    break;

                case 2:
                    m_ImageDrawer[i] =new OpenGLDrawerWA(m_activity);

                    break;

                default:
                    break;
            }
            ((View) m_ImageDrawer[i]).setFocusable(true);
            ((View) m_ImageDrawer[i]).requestFocus();

        }
        return 0;
    }
    public  int CreateAllDrawer(Context activity)
    {
        isPlaying = true;
        m_activity = activity;
        for(int i=0;i < m_nMaxImageDrawerCount;i++)
        {

            m_audioPlayer[i] = new AudioPlayer();

            m_ImageDrawer[i] = new OpenGLDrawer(m_activity);
            ((OpenGLDrawer) m_ImageDrawer[i]).setFocusable(true);
            ((OpenGLDrawer) m_ImageDrawer[i]).requestFocus();

        }
        return 0;
    }

    public  int DeleteAllDrawer()
    {
        isPlaying = false;
        for(int i=0;i < m_nMaxImageDrawerCount; i++)
        {
            if( m_audioPlayer[i] != null)
            {
                m_ImageDrawer[i] = null;
            }
            mVideoPlaying = false;
        }
        return 0;
    }

    @Override
    public int OnImageData(byte[] img, int width, int height, int len, int type)
    {

        // Frames with no data, a zero dimension or type 0 are dropped; type is passed on in the
        // drawer's length argument.
        if( (img == null) || (width == 0) || (height ==0)||(type == 0))
            return  0;

        if(m_ImageDrawer[0] != null)
        {
            m_ImageDrawer[0].DrawYUV(img,width,height,type);
            // The playing event fires once per session; DeleteAllDrawer clears mVideoPlaying, so
            // the next session posts it again.
            if(mVideoPlaying == false) {
                mVideoPlaying = true;
                EventBus.getDefault().post(new TestEvent("com.auvilink.action.video.isplaying"));
            }
        }

        return 0;
    }


    //音频回调数据
    @Override
    public int OnAudioData(byte[] pcmData, int nLength, int nBit)
    {
        if(pcmData ==null)
        {
            return 0;
        }


        if( m_audioPlayer[0] != null) {
            // Taking the smaller of nLength and the array length keeps reads inside pcmData.
            // Example from lastLength 0: 1500 bytes play blocks at 0 and 640 and leave 220, which
            // move to the front; a following 3000 bytes fill the buffer to 3096, play four blocks,
            // keep 536, then loop again for the last 124.
            int total = Math.min(nLength, pcmData.length);
            int offset = 0;
            while (offset < total) {
                // count is capped by the free space after lastLength, so the copy never overruns
                // the 3096-byte buffer; the outer loop repeats until all input is taken.
                int count = Math.min(total - offset, mAudioBuffer.length - lastLength);
                System.arraycopy(pcmData, offset, mAudioBuffer, lastLength, count);
                offset += count;
                lastLength += count;
                int len = lastLength / 640;
                for (int i = 0; i < len; i++) {
                    m_audioPlayer[0].playPcm(mAudioBuffer, i * 640, 640);

                }

                lastLength %= 640;
                if (lastLength != 0) {
                    System.arraycopy(mAudioBuffer, len * 640, mAudioBuffer, 0, lastLength);
                }
            }
        }
        return 0;
    }

    /**
     * Contract each drawer type meets, letting callers set capture names, listeners and modes
     * without knowing which renderer was built.
     */
    public interface IImageDrawer {

        public int DrawRGB(int []pixelBuffer, int width,int height);
        public int DrawYUV(byte[] Yuv, int width, int height,int length);
        public  View GetView();
        public  int  setFEConfig(int Type,int zoom,int piex);
        public  int  OnFunction(int id);
        public int displayModel(int type);
        void setDeviceType(String type);
        void setBitName(String bitName);
        void setFileName(String fileName);
        void setSaveBmp(boolean b);
        void setM_bCapture(boolean is);
        void setOnSingleTouchListener(OnSingleTouchListener listener);
        void setIGestureInterface(IGestureInterface listener);
        void setUuid(String uuid);
        public int Reset();
        public int Start(boolean isReplay, boolean isShakeHeadModel);
        public int Stop();
    }

}
