/*
 * Supplies the banner widget's image loading. Every slide gets horizontal padding and is drawn
 * with rounded corners, with the default album cover as placeholder and error image. A
 * SliderContent with an attached response takes its picture from that response. A slide typed
 * "gif" is loaded as an animated GIF, and any other slide or plain object is loaded from its image
 * URL.
 */
package com.lannero.music.util.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lannero.music.R;
import com.lannero.music.bean.online.SliderContent;
import com.lannero.music.util.glide.transformation.CropRoundedCorner;
import com.talnobex.common.NativeWmResponse;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    public static final int ROUND_IMAGE_RADIUS  = 8;

    @Override
    public void displayImage(Context context, Object object, ImageView imageView) {
        // Padding is set on every call from the horizontal margin dimension, leaving top and
        // bottom at zero.
        imageView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal),0,context.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal),0);
        //Glide
        if(object instanceof SliderContent ){

            SliderContent sliderContent = (SliderContent) object;

            NativeWmResponse wmResponse = sliderContent.response;
            if(wmResponse!=null) {
                String imgUrl = wmResponse.getImgUrl();
                String url;
                if(TextUtils.isEmpty(imgUrl)){
                    // With no imgUrl, the first entry of the image list is used; an empty list
                    // leaves url null.
                    url = wmResponse.getImageList().isEmpty() ? null : (String) wmResponse.getImageList().get(0);
                }else{
                    // imgUrl may hold several addresses separated by semicolons, and only the
                    // first is used, so "a.jpg;b.jpg" gives "a.jpg".
                    url = imgUrl.split(";")[0];
                }
                // If the response yields no address, the slide's own image URL is used instead.
                GlideHepler.roundImage(imageView,TextUtils.isEmpty(url) ? sliderContent.getImgUrl() : url,new CropRoundedCorner(ROUND_IMAGE_RADIUS),R.drawable.album_cover_default,R.drawable.album_cover_default);

            }else if (!TextUtils.isEmpty(sliderContent.getSourceType()) && sliderContent.getSourceType().equals("gif")){
                Glide.with(context)
                        .asGif()
                        .load(sliderContent.getGifUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ROUND_IMAGE_RADIUS)))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.album_cover_default)
                        .error(R.drawable.album_cover_default)
                        .into(imageView);
            }  else {
                GlideHepler.roundImage(imageView,sliderContent.getImgUrl(),new CropRoundedCorner(ROUND_IMAGE_RADIUS),R.drawable.album_cover_default,R.drawable.album_cover_default);
            }
        }else{
            // Any other object is loaded by its String.valueOf form, so a null object becomes the
            // string "null".
            GlideHepler.roundImage(imageView,String.valueOf(object),new CropRoundedCorner(ROUND_IMAGE_RADIUS),R.drawable.album_cover_default,R.drawable.album_cover_default);
        }
    }

}
