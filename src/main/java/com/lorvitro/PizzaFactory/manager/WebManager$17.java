/*
 * Task that creates a user through _webGateway.createUser with the captured user info, platform
 * and coordinates, then passes the response through the callback's customAction.
 * WebManager.createUserAtLocation always sends platform 2, but here the platform is whatever int
 * the constructor received.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

class WebManager$17 implements Callable {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final UserInfo val$userInfo;
    final int val$platform;
    final double val$lat;
    final double val$lng;

    WebManager$17(WebManager webManager, FutureManager$Callback localCallback, UserInfo userInfo, int platform, double lat, double lng) {
        this.this$0 = webManager;
        this.val$local_cb = localCallback;
        this.val$userInfo = userInfo;
        this.val$platform = platform;
        this.val$lat = lat;
        this.val$lng = lng;
    }

    @Override
    public Object call() {
        return (UserCreationResponse) this.val$local_cb.customAction(this.this$0._webGateway.createUser(this.val$userInfo, this.val$platform, this.val$lat, this.val$lng));
    }
}
