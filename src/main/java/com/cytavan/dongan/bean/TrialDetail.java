/*
 * A report: time, content, a video URL with its cover, and a pic list, all read-only.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class TrialDetail implements Serializable {
    private String report_time;
    private String content;
    private String video;
    private String video_cover;
    /**
     * Null when no pictures are sent; check it before iterating.
     */
    private List<String> pic;

    public String getReport_time() {
        return report_time;
    }

    public String getContent() {
        return content;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public List<String> getPic() {
        return pic;
    }
}
