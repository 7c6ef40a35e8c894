/*
 * Holds several URL strings, a share address, a download address, two image values and a test_api
 * value, each as a String with a plain getter and setter. The test_api field is declared after its
 * own accessors, which Java allows, so its position has no effect on behaviour.
 */
package com.cytavan.dongan.bean;

public class NetTest {
 /**
  * Every String is stored exactly as set: nothing here joins, trims or checks values as URLs, and
  * unset fields read as null.
  */
 private String api88_url;
 private String aapi_url;
 private String h5_url;
 private String nh5_url;
 private String wx_share_url;
 private String down_url;
 private String image1;
 private String image2;

    public String getTest_api() {
        return test_api;
    }

    public void setTest_api(String test_api) {
        this.test_api = test_api;
    }

    private String test_api;
    public String getApi88_url() {
        return api88_url;
    }

    public void setApi88_url(String api88_url) {
        this.api88_url = api88_url;
    }

    public String getAapi_url() {
        return aapi_url;
    }

    public void setAapi_url(String aapi_url) {
        this.aapi_url = aapi_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getNh5_url() {
        return nh5_url;
    }

    public void setNh5_url(String nh5_url) {
        this.nh5_url = nh5_url;
    }

    public String getWx_share_url() {
        return wx_share_url;
    }

    public void setWx_share_url(String wx_share_url) {
        this.wx_share_url = wx_share_url;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }
}
