package com.zalnetia.aiassistant.entitys;

import java.util.List;

/**
 * State of a drawing task: status 1 means done, and imgUrls then holds the pictures.
 */
public class ImgEntity {

    private int status;
    private List<ImgUrlsBean> imgUrls;

    public int getStatus() {
        return status;
    }

    public List<ImgUrlsBean> getImgUrls() {
        return imgUrls;
    }

    public static class ImgUrlsBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
