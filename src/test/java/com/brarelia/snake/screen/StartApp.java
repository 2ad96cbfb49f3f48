/*
 * Builds LaunchActivity with Robolectric's full setup, prints the visible text of its decor view
 * tree, then renders the same tree into a PNG file.
 */
package com.brarelia.snake.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brarelia.snake.screen.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on these machines, where Robolectric is its host; it runs only when named
 * (mvn test -Dtest=StartApp). Opens the launcher activity, prints what its screen shows and saves
 * a screenshot to target/launch-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View root = launcher.getWindow().getDecorView();
        print(root);

        // The decor has a size only after setup has shown the window; createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/launch-screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch-screen.png");
    }

    private static void print(View view) {
        // TextView covers buttons and edit fields too; hidden ones are skipped, while groups are
        // walked whatever their visibility.
        if (view instanceof TextView && view.isShown()) {
            // Radio buttons and check boxes get a mark: "(x) " when checked, "( ) " when not.
            String checked = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") : "";
            System.out.println(view.getClass().getSimpleName() + ": " + checked + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
