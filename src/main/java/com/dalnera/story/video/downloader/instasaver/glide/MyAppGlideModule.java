package com.dalnera.story.video.downloader.instasaver.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import d.h.d.a0.y;
import glide.firebase.FirebaseImageLoader;

import java.io.InputStream;

/**
 * Registers one loader so Glide can build an InputStream from a StorageReference model, using
 * FirebaseImageLoader.Factory as its factory.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide builder, Registry registry) {
        Log.i("MyAppGlideModule", "registerComponents");
        registry.append(y.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
