/*
 * Holds a single text value, wx_image, read and written through plain accessors.
 */
package com.quarafen.model;

/**
 * WeChat二维码下载
 */
public class DownloadWXPicture {
    private String wx_image;

    public String getWx_image() {
        return wx_image;
    }

    public void setWx_image(String wx_image) {
        this.wx_image = wx_image;
    }
}
