/*
 * Renders whichever screen the app shows first after a cold launch. start() builds the main
 * activity, and if that activity started another, builds the setup activity in its place. It then
 * passes the top window's decor view to printTexts and to an offscreen draw. Nothing is asserted,
 * so the test passes whenever startup, drawing and the file write all succeed.
 */
package com.zenlatra.android.passwordcreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the app as the launcher does on a
 * fresh install, lets it settle, prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(PasswordCreatorActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first-run setup that the app starts for a result comes up over it.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Any started intent is built as a WelcomeActivity; if none was started, the main screen
        // itself is printed and drawn.
        Activity top = next == null ? main : Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = top.getWindow().getDecorView();
        System.out.println("== " + top.getClass().getSimpleName() + " ==");
        printTexts(root);
        // The tree has no size until it is measured and laid out; exact specs of 480 by 800 make
        // it fill the bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against the test run's working directory, and the target folder
        // must already exist.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== written target/screen.png ==");
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree. Texts print depth-first,
        // including those of buttons and edit fields, since these are TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
