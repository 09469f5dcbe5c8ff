/*
 * Wraps a list of results of element type T, starting empty rather than null, with a readable
 * toString.
 */
package com.dalnera.story.video.downloader.instasaver.bmob;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BmobResults<T> {

    public List<T> results = new ArrayList<>();

    @Override
    public String toString() {
        return "BmobResults{" +
                "results=" + results +
                '}';
    }
}
