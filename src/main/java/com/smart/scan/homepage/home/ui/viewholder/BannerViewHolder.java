/*
 * Binds a home list row that holds an auto-rotating image banner. bind takes a HomeItem and turns
 * its banner entries into bundled resource images or URL images, depending on useLocal. Each image
 * is loaded through Glide by the nested loader, and the banner moves on every 4000 ms. A tap hands
 * the AdEntity at the tapped position to AdActionHelper.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.utils.AdActionHelper;
import com.smart.scan.homepage.home.utils.BannerImageUtils;
import com.smart.scan.library.util.ClickUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import homemodel.HomeItem;

public class BannerViewHolder extends IViewHolder {

    /**
     * Milliseconds between slides, passed to setDelayTime.
     */
    public final static int DELAY_TIME = 4000;

    private Banner banner;

    public BannerViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.top_banner);
    }

    private void onBannerClick(List<AdEntity> banners, int position) {
        // Quick repeat taps, as judged by ClickUtils, are dropped. So are positions outside the
        // list: with 3 banners, positions 0 to 2 pass and 3 or -1 return. The activity comes from
        // the IViewHolder base.
        if (ClickUtils.isFastClick() || position >= banners.size() || position < 0) {
            return;
        }

        AdEntity adEntity = banners.get(position);
        AdActionHelper.onAdClick(adEntity, this.activity);
    }

    /**
     * The path is whatever BannerImageUtils produced, a resource or a URL. Glide shows the default
     * tool drawable until the image loads.
     */
    static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path)
                    .placeholder(R.drawable.home_tools_default).into(imageView);
        }
    }

    @Override
    public void bind(final Object data) {
        // Data that is not a HomeItem, or that has no banners, leaves the banner as it was last
        // bound.
        if (!(data instanceof HomeItem)) {
            return;
        }

        final HomeItem model = (HomeItem) data;
        final List<AdEntity> banners = model.banners;
        if (banners == null || banners.size() == 0) {
            return;
        }

        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片资源
        List<?> bannerList  = model.useLocal
                ?  BannerImageUtils.toResourceImages(banners)
                :  BannerImageUtils.toUrlImages(banners);

        banner.setImages(bannerList);
        banner.setDelayTime(DELAY_TIME);
        //设置点击事件
        banner.setOnBannerListener(position -> onBannerClick(banners, position));
        //开始轮播
        banner.start();
    }
}
