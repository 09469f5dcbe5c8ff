/*
 * Holds rating-prompt settings as public mutable fields with defaults, kept by @Keep.
 */
package com.dalnera.story.video.downloader.instasaver.rate;

import androidx.annotation.Keep;

@Keep
public class RateConfig {

  public boolean enableRate = true;
  public boolean erf = true;
  public float rt = 4f;

  public String rateShowVersion = "v2";
  public int rateShowDayLimit = 2;
}
