/*
 * Hosts a single feature screen chosen by the "featureId" extra. init first sets an empty frame
 * with id CONTENT_VIEW as the content. If a FeatureViewLoader exists for the id, its view replaces
 * that frame. Otherwise ids 5, 76 and 133 place a fragment into the frame, and any other id leaves
 * it empty. On back press, RESULT_OK is set when "resultRequest" was true, the navigation handler
 * is told, and the activity finishes.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.feature_views.FeatureViewLoader;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;

public class FragmentWrapperActivity extends BaseActivity
{
    public static final String RESULT_REQUEST = "resultRequest";
    public static final String FEATURE_VIEW = "featureView";
    /**
     * showFragment replaces into this id, which works only while the frame set in init is still
     * the content view.
     */
    private static final int CONTENT_VIEW = 1;

    @Override
    public String screenName()
    {
        return "Fragment Wrapper";
    }

    public static Intent createIntent(BaseActivity baseactivity, int i)
    {
        Intent intent = new Intent(baseactivity, FragmentWrapperActivity.class);
        // Uses the same extra key that init reads back.
        intent.putExtra("featureId", i);
        return intent;
    }

    int _featureId = -1;
    boolean _resultRequest = false;
    Bundle _passThruBundle;

    @Override
    protected void init()
    {
        super.init();

        FrameLayout container = new FrameLayout(this);
        container.setId(CONTENT_VIEW);
        setContentView(container);

        _passThruBundle = getIntent().getExtras();

        _featureId = getIntent().getIntExtra("featureId", -1);
        _resultRequest = getIntent().getBooleanExtra("resultRequest", false);

        // A missing featureId finishes the activity with only the empty frame shown.
        if (_featureId == -1)
        {
            finish();
        }
        else
        {
            boolean handled = false;

            final FeatureViewLoader viewLoader = FeatureViewLoader.createFeature(this, _featureId, getIntent().getExtras());
            if (viewLoader != null)
            {
                // The loader's view replaces the frame, so the CONTENT_VIEW container is gone and
                // the switch below is skipped.
                setContentView(viewLoader.createView());
                handled = true;
            }

            if (!handled)
            {
                switch (_featureId)
                {
                    case 5:
                        showFragment(CreateShoutFragment.builder());
                        break;

                    case 76:
                    case 133:
                        showFragment(FeedItemFragment.createBuilder(getPassThruBundle()));
                        break;
                }
            }
        }
    }

    private void showFragment(FragmentBuilder builder)
    {
        if (_passThruBundle != null)
        {
            // When present, all intent extras, including featureId and resultRequest, become the
            // fragment's arguments.
            builder.setArgs(_passThruBundle);
        }
        Fragment fragment = builder.build();
        if (!fragment.isAdded())
        {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(CONTENT_VIEW, fragment, Integer.toString(_featureId))
                .commit();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (_resultRequest)
        {
            // Only callers that set resultRequest receive RESULT_OK; otherwise no result is set
            // here.
            setResult(RESULT_OK);
        }

        NavigationEventHandler.onBackNavigation();
        finish();
    }
}
