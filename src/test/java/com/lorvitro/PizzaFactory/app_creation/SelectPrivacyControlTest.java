package com.lorvitro.PizzaFactory.app_creation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel;
import com.lorvitro.PizzaFactory.app_creation.dto.CreateAppModel.PinStatus;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectPrivacyControlTest {

    private static void assertPin(SelectPrivacyControl privacy, String pin, String confirm, PinStatus status, String kept) {
        privacy.mPin.setText(pin);
        privacy.mConfirmPin.setText(confirm);
        CreateAppModel model = new CreateAppModel();
        privacy.applyToModel(model);
        assertEquals(status, model.getPinStatus());
        assertEquals(kept, model.getPin());
    }

    @Test
    public void pinIsKeptOnlyWhenBothFieldsAgreeOnFourDigits() {
        TestServer.get();
        FragmentWrapperActivity activity = Robolectric.buildActivity(FragmentWrapperActivity.class,
                new Intent().putExtra("featureId", 0)).setup().get();
        CreateAppFragment fragment = (CreateAppFragment) CreateAppFragment.createBuilder().putInt("featureId", 0).build();
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().add(fragment, null).commit();
        fragments.executePendingTransactions();
        TestServer.waitFor(() -> fragment.getThemes() != null);

        SelectPrivacyControl privacy = fragment.getPrivacyControl();
        assertPin(privacy, "", "", PinStatus.DISABLED, null);
        assertPin(privacy, "123", "123", PinStatus.ERROR_LENGTH, null);
        assertPin(privacy, "1234", "1243", PinStatus.ERROR_NO_MATCH, null);
        assertPin(privacy, "1234", "1234", PinStatus.ENABLED, "1234");
    }
}
