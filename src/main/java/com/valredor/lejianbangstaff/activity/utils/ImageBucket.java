/*
 * Plain data holder that groups a named list of ImageItem entries with a separate count field.
 */
package com.valredor.lejianbangstaff.activity.utils;

import com.valredor.lejianbangstaff.model.ImageItem;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
   public List<ImageItem> imageList;
}
