package com.dalnera.story.video.downloader.instasaver.glide;

import android.content.Context;
import android.util.Log;

import d.d.a.c_2;
import d.d.a.g_2;
import d.d.a.o.a_2;
import d.h.d.a0.y;

import java.io.InputStream;

/**
 * Registers one loader so Glide can build an InputStream from a y model, using d.f.a.a.a.a_2.a_3
 * as its factory.
 */
public class MyAppGlideModule extends a_2 {
    @Override
    public void b(Context context, c_2 builder, g_2 registry) {
        Log.i("MyAppGlideModule", "registerComponents");
        registry.c(y.class, InputStream.class, new d.f.a.a.a.a_2.a_3());
    }
}
