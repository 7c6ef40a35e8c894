// Stands in for the LiteAV SDK's V2TXLivePusher: the camera pusher the anchor screens use.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePusher {

    int setRenderView(TXCloudVideoView view);

    void setObserver(V2TXLivePusherObserver observer);

    int setEncoderMirror(boolean mirror);

    int startCamera(boolean frontCamera);

    int stopCamera();

    int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    int startMicrophone();

    int stopMicrophone();

    int startPush(String url);

    int stopPush();

    int isPushing();

    int pauseAudio();

    int resumeAudio();

    int pauseVideo();

    int resumeVideo();
}
