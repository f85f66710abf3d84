/*
 * Shows the guide images in a ViewPager, one full-screen ImageView for each entry in images, and
 * reveals the enter button only while the last page is selected. Tapping the button opens
 * MainActivity through IntentUtil.jumpOther with the flag set to true. The adapter builds each
 * page on demand and removes it when the pager lets it go.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

/**
 * 首次启动的引导页. The last page's button opens MainActivity and closes the guide.
 */
public class GuideActivity extends BaseParentActivity implements View.OnClickListener {

    //引导图
    private int[] images = {R.mipmap.guide_page_1, R.mipmap.guide_page_2, R.mipmap.guide_page_3};
    /**
     * Kept as a field because the page listener toggles its visibility.
     */
    private View guideButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guideButton = findViewById(R.id.guide_button);
        guideButton.setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        viewPager.setAdapter(new GuideAdapter());
        // The listener is added after setAdapter, so it does not run for the first page, and the
        // button's visibility on page 0 comes from the layout. With three images the button shows
        // only at position 2.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只在最后一页显示进入按钮
                guideButton.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_button:
                IntentUtil.getInstance().jumpOther(this, MainActivity.class, true);
                break;
        }
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for each call and added to the container; destroyItem
            // removes it again, so only pages the pager keeps alive stay attached.
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(images[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
