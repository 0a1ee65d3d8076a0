package com.lorvitro.PizzaFactory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher under Robolectric against the stand-in server, follows
 * each activity it starts until the main screen shows, prints each screen's texts and saves a
 * picture of it in target/screens. A new user signs up on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppDriver.launch();
        for (int screen = 1; activity != null; screen++) {
            AppDriver.settle(activity);
            show(screen + "-" + activity.getClass().getSimpleName(), activity);
            if (activity instanceof MainNavigationActivity) {
                return;
            }
            if (activity instanceof SignInActivity) {
                String email = "user" + System.currentTimeMillis() + "@mail.example";
                System.out.println("   signing up as " + email);
                AppDriver.signUp(activity, email);
            }
            activity = AppDriver.next(activity);
        }
        throw new AssertionError("the main screen did not show");
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   texts: " + AppDriver.texts(activity));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }
}
