package com.cytavan.dongan.activities.liveplay;

import com.cytavan.dongan.activities.VideoDetailActivity;

/**
 * 直播回放：播放 URL 给出的回放视频（live_id 为直播 id），播放界面与视频详情相同。
 */
public class LivePlayVideoDetailActivity extends VideoDetailActivity {
}
