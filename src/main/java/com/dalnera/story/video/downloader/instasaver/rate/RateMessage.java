/*
 * Plain holder pairing a message string with a float score, kept by @Keep.
 */
package com.dalnera.story.video.downloader.instasaver.rate;

import androidx.annotation.Keep;

@Keep
public class RateMessage {

  public String message;
  public float score;

}
