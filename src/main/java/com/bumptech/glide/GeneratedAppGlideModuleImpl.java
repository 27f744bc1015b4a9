package com.bumptech.glide;

import android.content.Context;

import app.cache.disk.CustomRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.galravan.imageloader.glide.MMGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for the app's AppGlideModule (MMGlideModule):
 * Glide 4.9.0 finds the app module only through this class name. It hands MMGlideModule's options
 * to Glide and makes Glide.with(..) return CustomRequestManager, as ImageLoader casts it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MMGlideModule appGlideModule = new MMGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return (glide, lifecycle, treeNode, context) -> new CustomRequestManager(glide, lifecycle, treeNode, context);
    }
}
