/*
 * Sets up the app's shared state (screen sizes, window type and preferences), shows the stored
 * shape and delay, and handles taps on four buttons. The shape choice comes back from
 * CustomShapeDialog through getCallResult, which stores and shows it. The start button opens
 * MainActivity only after saveDelay has stored a valid delay, and the other two buttons start and
 * stop AuxiliaryService. The preferences must be opened before any stored value is read, so the
 * set-up calls come first in onCreate.
 */
package com.brarelia.snake.screen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelia.snake.screen.R;
import com.brarelia.snake.screen.domain.ClickListener;
import com.brarelia.snake.screen.domain.Constants;
import com.brarelia.snake.screen.domain.CustomShapeDialog;
import com.brarelia.snake.screen.domain.WindowInfo;
import com.brarelia.snake.screen.service.AuxiliaryService;
import com.brarelia.snake.screen.util.BitmapUtil;
import com.brarelia.snake.screen.util.ShareFileUtils;

import java.util.Arrays;

/**
 * Launcher screen: chooses the snake's size and start delay, then starts the snake screen, or
 * starts and stops the snake over other apps.
 */
public class LaunchActivity extends AppCompatActivity implements ClickListener, View.OnClickListener {
    /**
     * Shows the stored shape name; getCallResult replaces it when a new shape is picked.
     */
    private TextView shapeTextView;
    private RadioGroup delayGroup;
    private EditText delayCustomTimeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Everything else reads the screen sizes, the shape arrays, the window type and the
        // stored choices set up here.
        BitmapUtil.initScreenInfo(this);
        WindowInfo.setTypeValue(Build.VERSION.SDK_INT);
        // Must run before the reads below, which all go through the preferences it opens.
        ShareFileUtils.initSharePreference(this);

        shapeTextView = findViewById(R.id.shapeTextId);
        // On a first launch nothing is stored, so SHAPE_NORMAL is shown.
        shapeTextView.setText(ShareFileUtils.getString(Constants.SHAPE_FLAG, Constants.SHAPE_NORMAL));
        delayGroup = findViewById(R.id.delayGroupId);
        delayCustomTimeEdit = findViewById(R.id.delayCustomTimeId);
        // Shows the delay stored last time.
        String delayMode = ShareFileUtils.getString(Constants.DELAY_MODE_FLAG, Constants.DELAY_MODE_DEFAULT);
        // Any stored mode other than the 5-second or custom one, the default included, checks the
        // default button; for example, a stored custom mode checks delayCustomId.
        delayGroup.check(delayMode.equals(Constants.DELAY_MODE_5SECOND) ? R.id.delay5SecondId
                : delayMode.equals(Constants.DELAY_MODE_CUSTOM) ? R.id.delayCustomId : R.id.delayDefaultId);
        // The typed seconds come back in every mode, since saveDelay stores the field whatever
        // button is checked.
        delayCustomTimeEdit.setText(ShareFileUtils.getString(Constants.DELAY_MODE_CUSTOM_TIME, ""));

        findViewById(R.id.shapeBtnId).setOnClickListener(this);
        findViewById(R.id.startBtnId).setOnClickListener(this);
        findViewById(R.id.serviceStartBtnId).setOnClickListener(this);
        findViewById(R.id.serviceStopBtnId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shapeBtnId:
                // Only the shapes that BitmapUtil maps to frames are offered.
                CustomShapeDialog dialog = new CustomShapeDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog,
                        R.layout.dialog_shape, Arrays.asList(Constants.SHAPE_NORMAL, Constants.SHAPE_BIGGER), this);
                dialog.setTitle(R.string.shape_choose);
                dialog.show();
                break;
            case R.id.startBtnId:
                // A refused delay keeps the user here with its message and starts nothing.
                if (saveDelay()) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
            case R.id.serviceStartBtnId:
                startService(new Intent(this, AuxiliaryService.class));
                break;
            case R.id.serviceStopBtnId:
                stopService(new Intent(this, AuxiliaryService.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void getCallResult(String value) {
        // Stored before it is shown, so the next onCreate and CustomShowView read the same choice.
        ShareFileUtils.setString(Constants.SHAPE_FLAG, value);
        shapeTextView.setText(value);
    }

    /**
     * Stores the checked delay mode, the typed seconds and the seconds in force. An empty custom
     * field is refused with a message and stores nothing.
     */
    private boolean saveDelay() {
        // With no button checked this is -1, and the default mode and time stay.
        int checkedId = delayGroup.getCheckedRadioButtonId();
        String customTime = delayCustomTimeEdit.getText().toString().trim();
        String delayMode = Constants.DELAY_MODE_DEFAULT;
        int delayTime = Constants.DELAY_TIME_DEFAULT;
        if (checkedId == R.id.delay5SecondId) {
            delayMode = Constants.DELAY_MODE_5SECOND;
            delayTime = Constants.DELAY_TIME_5SECOND;
        } else if (checkedId == R.id.delayCustomId) {
            if (customTime.isEmpty()) {
                Toast.makeText(this, R.string.delay_custom_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
            delayMode = Constants.DELAY_MODE_CUSTOM;
            // For example, "3" stores the custom mode with a delay time of 3.
            delayTime = Integer.parseInt(customTime);
        }
        ShareFileUtils.setString(Constants.DELAY_MODE_FLAG, delayMode);
        // Saved even when another mode is checked.
        ShareFileUtils.setString(Constants.DELAY_MODE_CUSTOM_TIME, customTime);
        ShareFileUtils.setInt(Constants.DELAY_TIME_FLAG, delayTime);
        return true;
    }
}
