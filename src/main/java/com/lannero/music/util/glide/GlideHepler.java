/*
 * Collects static shortcuts for loading images into an ImageView with Glide. Each one builds a
 * single request from a passed context or the view's context and ends with into(). They differ in
 * options: fixed size, placeholder and error drawables, memory or disk cache policy, thumbnail,
 * GIF or single-frame decoding, and circular or rounded-corner transformations. showImage picks
 * between the two roundImage overloads. The cache-clearing methods act on the global Glide
 * instance rather than on a request.
 */
package com.lannero.music.util.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lannero.music.util.glide.transformation.CropRoundedCorner;

/**
 * Glide加载图片的帮助类
 */
public class GlideHepler {

    public static final boolean IMAGE_ROUND = true;
    public static final int IMAGE_ROUND_RADIUS = 8;

    /**
     * 加载网络图片（GIF图片） ，没有过度图片。
     * 需要设置ImageView的大小
     */
    public static void loadImageView(Context context, String imageUrl, ImageView imageView) {
        // load 方法可以加载任何大小不同类型的图片资源，Drawable,byte[],string,uri...

        Glide.with(context).load(imageUrl).into(imageView);
    }

    /**
     * 加载网络图片（GIF图片），没有过度效果，
     * 可以设定图片大小 override
     */
    public static void loadImageViewSize(Context context, String imageUrl, int width,
                                         int height, ImageView imageView) {
        // override fixes the decoded size in pixels, regardless of the view's measured size.
        Glide.with(context).load(imageUrl).override(width, height).into
                (imageView);
    }

    /**
     * 加载网络图片（GIF图片），有过度图片
     * 设置默认图和网络图片的地址错误之后的图片
     */
    public static void loadImageViewLoading(Context context, String imageUrl, ImageView
            imageView, int loadImg, int errorImg) {
        // load 方法可以加载任何大小不同类型的图片资源
        Glide.with(context).load(imageUrl).placeholder(loadImg).error(errorImg)
                .into(imageView);
    }

    /**
     * 加载网络图片（GIF图片），有过度图片。
     * 可以设定图片大小 override
     */
    public static void loadImageViewLodingSize(Context context, String imageUrl, int width,
                                               int height, ImageView imageView, int loadImg, int errorImg) {
        // load 方法可以加载任何大小不同类型的图片资源，Drawable,byte[],string,uri...
        Glide.with(context).load(imageUrl).
                override(width, height).placeholder(loadImg).error(errorImg).
                into(imageView);
    }

    /**
     * 禁止Glide对内存缓存,但是磁盘中仍然会做缓存
     */
    public static void loadImageViewCache(Context context, String imageUrl, ImageView imageView) {
        // The result still goes through the default disk cache; only the in-memory copy is
        // bypassed, so a reload decodes again from disk or network.
        Glide.with(context)
                .load(imageUrl)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * Picture of loading a network
     * 加载网络图片
     */
    public static void loadImageViewPriority(Context context, String url, ImageView iv) {
        // NORMAL is Glide's default priority, so this behaves like a plain load.
        Glide.with(context)
                .load(url)
                .priority(Priority.NORMAL)
                .into(iv);
    }

    /**
     * Gif动画图，图片等资源文件里面的都会做缓存
     */
    public static void loadImageViewDiskCache(Context context, String url, ImageView iv) {
        // ALL caches both the original data and the transformed result on disk.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * 缩微图
     */
    public static void loadImageViewThumbnail(Context context, String url, ImageView iv) {
        // A copy at 10% of the target size is loaded alongside the full image and shown until the
        // full image is ready.
        Glide.with(context)
                .load(url)
                .thumbnail(0.1f)
                .into(iv);
    }

    /**
     * 裁剪图片，但图片不会改变形状
     */
    public static void loadImageViewCrop(Context context, String url, ImageView iv) {
        // centerCrop scales the image to fill the view and trims the overflow, keeping the aspect
        // ratio.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .into(iv);
    }

    /**
     * 加载动态图片
     */
    public static void loadImageViewDynamicGif(Context context, String url, ImageView iv) {
        // asGif must come before load. A URL that does not decode as a GIF fails, and since no
        // error drawable is set, no image is shown.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(iv);
    }

    /**
     * 加载静态图片
     */
    public static void loadImageViewStaticGif(Context context, String url, ImageView iv) {
        // asBitmap decodes an animated GIF as a single still frame.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(iv);
    }

    /**
     * 清除磁盘缓存，需要在子线程中执行
     */

    @WorkerThread
    public static void GuideClearDiskCache(Context context) {
        // Glide's clearDiskCache throws when it is called on the main thread, hence the
        // worker-thread annotation.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除内存缓存
     */
    public static void GuideClearMemory(Context context) {
        // clearMemory, by contrast, must be called on the main thread.
        Glide.get(context).clearMemory();
    }


    /**
     * 加载图片不要内存中进行缓存
     */
    public static void loadImageNoMemoryCache(@NonNull ImageView view,
                                              @NonNull String url,
                                              @DrawableRes int placeholder,
                                              @DrawableRes int error) {
        // Works like loadImageViewCache, but takes the context from the view and adds placeholder
        // and error drawables.
        Glide.with(view.getContext())
                .load(url)
                .skipMemoryCache(true)
                .placeholder(placeholder)
                .error(error)
                .into(view);
    }

    /**
     * 加载图片
     *
     * @param view       imageView 控件
     * @param url        图片地址
     * @param holder     默认显示图片
     * @param error      错误显示图片
     * @param strategy   硬盘缓存策略
     */
    public static void loadImage(@NonNull ImageView view, @NonNull String url, boolean isOnlyWifi,
                                 @DrawableRes int holder, @DrawableRes int error,
                                 @NonNull DiskCacheStrategy strategy) {
        // Glide.with on the view's context ties the request to the enclosing activity's lifecycle
        // when that context is an activity.
        RequestManager requestManager = Glide.with(view.getContext());
        if (isOnlyWifi) {
            requestManager.asGif();
        }
        // The options are set on the builder one call at a time, and into() then starts the load;
        // dontAnimate switches off Glide's animations for this load.
        RequestBuilder<Drawable> builder = requestManager.load(url);
        builder.diskCacheStrategy(strategy);
        builder.placeholder(holder);
        builder.dontAnimate();
        builder.error(error);
        builder.into(view);
    }

    /**
     * 加载图片，显示为圆形
     */
    public static void circleImage(@NonNull ImageView view, @NonNull String url, @DrawableRes int error) {
        // The circle crop is passed as RequestOptions after centerInside. Only an error drawable
        // is set, with no placeholder.
        Glide.with(view.getContext()).load(url).centerInside().apply(RequestOptions.circleCropTransform()).error(error).into(view);
    }

    /**
     * 加载图片，显示为圆角
     *
     * @param view        imageView 控件
     * @param url         图片地址
     * @param radius      图片圆角大小
     * @param placeholder 默认显示图片
     */
    public static void roundImage(@NonNull ImageView view, @NonNull String url,
                                  @IntRange(from = 0) int radius, @DrawableRes int placeholder,
                                  @DrawableRes int error) {
        // radius is passed to RoundedCorners as a pixel value.
        Glide.with(view.getContext())
                .load(url)
                .centerInside()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .placeholder(placeholder)
                .error(error)
                .into(view);
    }

    /**
     * 加载图片，按指定的变换显示为圆角
     *
     * @param view           imageView 控件
     * @param url            图片地址
     * @param bitmapTransform BitmapTransformation transform
     * @param placeholder    默认显示图片
     * @param error          加载错误时显示图片
     */
    public static void roundImage(@NonNull ImageView view, @NonNull String url,
                                  @NonNull BitmapTransformation bitmapTransform,
                                  @DrawableRes int placeholder, @DrawableRes int error) {
        // Accepts any BitmapTransformation, such as the CropRoundedCorner that showImage and the
        // banner loader pass in.
        Glide.with(view.getContext())
                .load(url)
                .centerInside()
                .apply(RequestOptions.bitmapTransform(bitmapTransform))
                .placeholder(placeholder)
                .error(error)
                .into(view);
    }

    /**
     * 显示gif并设置圆角
     *
     * @param view        imageView 控件
     * @param url         图片地址
     * @param radius      图片圆角大小
     * @param error       加载错误时显示图片
     */
    public static void roundGif(@NonNull ImageView view, @NonNull String url,
                                @IntRange(from = 0) int radius,
                                @DrawableRes int placeholder,
                                @DrawableRes int error) {
        // DATA keeps only the original GIF bytes on disk, so the corner transformation is applied
        // again on each decode from cache; memory caching stays on.
        Glide.with(view.getContext())
                .asGif()
                .load(url)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .placeholder(placeholder)
                .error(error)
                .into(view);
    }

    /**
     * 显示gif并设置圆角
     *
     * @param view           imageView 控件
     * @param url            图片地址
     * @param bitmapTransform BitmapTransformation transform
     * @param error          加载错误时显示图片
     */
    public static void roundGif(@NonNull ImageView view, @NonNull String url,
                                @NonNull BitmapTransformation bitmapTransform, @DrawableRes int error) {
        // Works like the radius overload, but uses the caller's transformation and sets no
        // placeholder.
        Glide.with(view.getContext())
                .asGif()
                .load(url)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .apply(RequestOptions.bitmapTransform(bitmapTransform))
                .error(error)
                .into(view);
    }

    /**
     * 折中加载图片的方法
     *
     * @param image       imageView 控件
     * @param url         图片地址
     * @param dpRadius    图片圆角大小
     * @param holder      默认显示图片
     * @param error       加载错误时显示图片
     * @param onlyWifiGif true 时使用 CropRoundedCorner 显示圆角，否则使用 RoundedCorners
     */
    public static void showImage(ImageView image, @NonNull String url, int dpRadius,
                                 @DrawableRes int holder, @DrawableRes int error, boolean onlyWifiGif) {
        // The flag only chooses the transformation: true wraps dpRadius in CropRoundedCorner, and
        // false passes it straight to RoundedCorners.
        if (onlyWifiGif) {
            roundImage(image, url, new CropRoundedCorner(dpRadius), holder, error);
        } else {
            roundImage(image, url, dpRadius, holder, error);
        }
    }


}
