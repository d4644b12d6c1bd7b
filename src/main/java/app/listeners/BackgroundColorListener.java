/*
 * Handles the background-colour radio group of ChangeBackground by writing a colour and a request
 * code into that activity's public fields, where later steps read them back. The three preset
 * buttons set both values directly. The fourth sets only the request code and opens a ColorPicker
 * dialog that starts from the current colour.
 */
package app.listeners;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import config.AppConfig;
import app.picker.ColorPicker;
import presenter.PermissionPresenter;

import com.example.magictools.ChangeBackground;
import com.example.magictools.R;

public final class BackgroundColorListener implements RadioGroup.OnCheckedChangeListener {
    public final ChangeBackground activity;

    public BackgroundColorListener(ChangeBackground activity) {
        this.activity = activity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // All four buttons are looked up on every change so their ids can be compared with
        // checkedId below.
        RadioButton whiteButton = activity.findViewById(R.id.rb_white);
        RadioButton blueButton = activity.findViewById(R.id.rb_blue);
        RadioButton redButton = activity.findViewById(R.id.rb_red);
        RadioButton otherButton = activity.findViewById(R.id.rb_other);
        // A cleared group passes View.NO_ID: no button, nothing changes.
        if (checkedId == View.NO_ID) {
            return;
        }
        RadioButton checkedButton = this.activity.findViewById(checkedId);
        // Logs the label of the newly checked button; checkedId must belong to a view in this
        // activity.
        Log.d("Selected", checkedButton.getText().toString());
        // Each preset sets both the colour and the request code used to handle the later result.
        if (whiteButton.getId() == checkedId) {
            this.activity.backgroundColor = Color.WHITE;
            this.activity.requestCode = AppConfig.whiteRequestCode;
        } else if (blueButton.getId() == checkedId) {
            this.activity.backgroundColor = -14575885;
            this.activity.requestCode = AppConfig.blueRequestCode;
        } else if (redButton.getId() == checkedId) {
            this.activity.backgroundColor = -769226;
            this.activity.requestCode = AppConfig.redRequestCode;
        } else if (otherButton.getId() == checkedId) {
            // backgroundColor is not changed here; the picker is seeded with its current value.
            this.activity.requestCode = AppConfig.customColorRequestCode;
            new ColorPicker(this.activity, this.activity.backgroundColor, new PermissionPresenter(14, this)).dialog.show();
        }
    }
}
