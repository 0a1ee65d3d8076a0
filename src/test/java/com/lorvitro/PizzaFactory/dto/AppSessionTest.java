package com.lorvitro.PizzaFactory.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.ApplicationContextProvider;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;

import org.apache.http.client.methods.HttpPost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpHeaders;

@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {

    private static final Gson GSON = new Gson();

    @Before
    public void freshProcess() {
        UserCacheSession.clear();
        while (AppManager.pop() != null) {
        }
    }

    /** A session as sign-in receives it, switched to and its token saved (SignInActivity.handleSession). */
    private static void signIn(String json) {
        AppSession.switchSession(GSON.fromJson(json, AppSession.class))
                .saveToPreferences(PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()));
    }

    @Test
    public void sessionComesBackAfterARestartWhileItsTokenIsSaved() {
        signIn("{token:'t1',user:{id:7,fullName:'Ann Lee'},actingApp:{id:42,name:'Pizza Corner'}}");
        UserCacheSession.clear();
        assertEquals("t1", AppSession.getSession().toString());
        assertEquals("Ann Lee", AppSession.getUser().getFullName());
        assertEquals(42, AppSession.getSession().getActingAppId());

        Token.clearFromPreferences(PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext()));
        UserCacheSession.clear();
        assertFalse(AppSession.hasSession());
    }

    /** Switching into an app remembers the one left (none = the main app); returning pops them in turn. */
    @Test
    public void appStackReturnsThroughTheAppsLeftAndIdentityHeaderNamesTheIdentityApp() {
        AppletInfo before = AppConfigurations.getMainApp(), main = GSON.fromJson("{id:3}", AppletInfo.class);
        AppConfigurations.setMainApp(main);
        signIn("{token:'t1',user:{id:7,identityapp:{id:42}}}");
        AppManager.push(AppSession.getCurrentActingApp());
        AppletInfo place = GSON.fromJson("{id:9}", AppletInfo.class);
        AppSession.setActingAppOnly(place);
        AppManager.push(AppSession.getCurrentActingApp());
        assertSame(place, AppManager.pop());
        assertSame(main, AppManager.getCurrent());
        assertSame(main, AppManager.pop());
        assertNull(AppManager.pop());
        assertFalse(AppManager.hasStack());
        AppConfigurations.setMainApp(before);

        HttpHeaders headers = new HttpHeaders();
        AppManager.addIdentityHeader(headers);
        assertEquals("42", headers.getFirst("X-IDENTITY-APP"));
        HttpPost post = new HttpPost("http://localhost/");
        AppManager.addIdentityHeader(post);
        assertEquals("42", post.getFirstHeader("X-IDENTITY-APP").getValue());

        signIn("{token:'t2',user:{id:8}}");
        headers = new HttpHeaders();
        AppManager.addIdentityHeader(headers);
        assertFalse(headers.containsKey("X-IDENTITY-APP"));
    }
}
