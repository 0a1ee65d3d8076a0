/*
 * Shows a swipeable series of full-screen tutorial images and closes itself after the last slide.
 * init makes a ViewPager the whole content view and attaches an adapter to it. It then picks one
 * of two fixed image lists depending on AppConfigurations.hasMainApp() and hands that list to the
 * adapter. Each TutorialPage builds its view lazily on the first getView call. Its button handler
 * reads the activity's mViewPager and mAdapter fields, so both must be assigned before any page
 * view is requested.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.view_pager.ISOViewPageAdapter;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;

import java.util.ArrayList;

public class TutorialSlideshowActivity extends BaseActivity {
    @Override
    public String screenName() {
        return "TutorialSlideshowActivity";
    }

    ISOViewPageAdapter mAdapter;
    ViewPager mViewPager;

    @Override
    protected void init() {
        mViewPager = new ViewPager(this);
        setContentView(mViewPager);

        // attach receives the current mAdapter together with the pager. The field is still null
        // the first time init runs, and the result replaces it. The button handler later reads
        // that result through getLastIndex.
        mAdapter = ISOViewPageAdapter.attach(mAdapter, this, mViewPager);

        ArrayList<TutorialPage> pages;

        // The main-app branch builds four slides and the other branch builds five, so the number
        // of pages depends on this flag alone.
        if (AppConfigurations.hasMainApp()) {
            pages = new ArrayList<TutorialPage>();
            pages.add(new TutorialPage(this, R.drawable.tutorial_image_1));
            pages.add(new TutorialPage(this, R.drawable.tutorial_image_2));
            pages.add(new TutorialPage(this, R.drawable.tutorial_image_3));
            pages.add(new TutorialPage(this, R.drawable.tutorial_image_4));
        } else {
            pages = new ArrayList<TutorialPage>();
            pages.add(new TutorialPage(this, R.drawable.tutorial_1_apps));
            pages.add(new TutorialPage(this, R.drawable.tutorial_2_locations));
            pages.add(new TutorialPage(this, R.drawable.tutorial_3_specials));
            pages.add(new TutorialPage(this, R.drawable.tutorial_4_inbox));
            pages.add(new TutorialPage(this, R.drawable.tutorial_5_focused_time));
        }

        // The adapter gets the list only after every page has been added to it.
        mAdapter.setPages(pages);
    }

    /**
     * One slide that keeps its drawable id until getView first runs. After that it caches the
     * inflated layout in content, so every later call returns the same view with the same
     * listener.
     */
    public class TutorialPage extends ViewPageBase {
        int mDrawableId;
        View content;
        ImageView mTutorialImage;
        final TutorialSlideshowActivity activity;

        public TutorialPage(TutorialSlideshowActivity activity, int drawableId) {
            super(activity, "");
            this.activity = activity;
            mDrawableId = drawableId;
        }

        @Override
        public final View getView() {
            // The null check makes inflation, the image lookup and listener registration happen
            // once per page, however often the pager asks for the view.
            if (content == null) {
                // Inflating with a null root means layout attributes that need a parent are not
                // applied at this point.
                content = LayoutInflater.from(activity).inflate(R.layout.activity_tutorial_slide_show, null);

                mTutorialImage = (ImageView) content.findViewById(R.id.tutorialImage);
                mTutorialImage.setImageResource(mDrawableId);

                Button b = (Button) content.findViewById(R.id.btnDone);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Advance to the next slide, or close the tutorial on the last one
                        if (activity.mViewPager.getCurrentItem() != activity.mAdapter.getLastIndex()) {
                            // Worked case: if the current item is 2 and 2 is not the adapter's
                            // last index, a tap moves the pager to item 3. On the last index the
                            // else branch finishes the activity instead.
                            activity.mViewPager.setCurrentItem(activity.mViewPager.getCurrentItem() + 1);
                        } else {
                            activity.finish();
                        }
                    }
                });
            }

            return content;
        }
    }
}
