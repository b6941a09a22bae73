/*
 * Connects the splash screen to FlashModel. It starts both config fetches, builds the fixed list
 * of four guide pages and starts the splash timer. When the timer finishes, it tells the view to
 * open the main screen only if the view is still attached, so a timer that ends after detachView
 * does nothing.
 */
package com.smart.scan.homepage.flash.presenter;

import com.smart.scan.R;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.flash.model.GuideItem;
import com.smart.scan.homepage.flash.view.IFlashView;

import java.util.ArrayList;
import java.util.List;

public class FlashPresenter extends BasePresenter<IFlashView> {

    /**
     * There is one model per presenter, so the timer started here belongs to this presenter alone.
     */
    private final FlashModel model = new FlashModel();

    public void loadConfigs() {
        model.fetchHomeConfig();
        model.fetchToolConfig();
    }

    private void gotoMainIfAttached(){
        if(isViewAttached()){
            view.gotoMainActivity();
        }
    }

    // 获取引导页数据
    public List<GuideItem> getGuideItems() {
        List<GuideItem> items = new ArrayList<>();

        GuideItem item1 = new GuideItem();
        item1.setTitle("文件扫描");
        item1.setDescription("纸质稿秒变扫描件");
        item1.setImageRes(R.drawable.guidance_image_file);

        GuideItem item2 = new GuideItem();
        item2.setTitle("拍照识物");
        item2.setDescription("一键识别多种物品");
        item2.setImageRes(R.drawable.guidance_image_identify);

        GuideItem item3 = new GuideItem();
        item3.setTitle("拍照测距");
        item3.setDescription("快速识别物体长度");
        item3.setImageRes(R.drawable.guidance_image_length);

        GuideItem item4 = new GuideItem();
        item4.setTitle("扫描计数");
        item4.setDescription("快速统计物体的数量");
        item4.setImageRes(R.drawable.guidance_image_count);

        // The order in which items are added sets the page order in the guide pager.
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);

        return items;
    }

    public void startSplashTimer() {
        // This lambda serves as ITimerCallBack.timeFinish.
        model.startTimer(()->{
            gotoMainIfAttached();
        });
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
