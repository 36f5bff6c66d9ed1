/*
 * Holds an image's id and path as public, directly assignable fields.
 */
package com.valredor.lejianbangstaff.model;

import java.io.Serializable;

/**
 * 相册中的一张图片（ImageBucket 的元素）。
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String imagePath;
}
