package app.listeners;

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

    public BackgroundColorListener(ChangeBackground changeBackground) {
        this.activity = changeBackground;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        ChangeBackground changeBackground = this.activity;
        RadioButton radioButton = (RadioButton) changeBackground.findViewById(R.id.rb_white);
        RadioButton radioButton2 = (RadioButton) changeBackground.findViewById(R.id.rb_blue);
        RadioButton radioButton3 = (RadioButton) changeBackground.findViewById(R.id.rb_red);
        RadioButton radioButton4 = (RadioButton) changeBackground.findViewById(R.id.rb_other);
        // i is the checked button's id. A cleared group passes -1: no button, nothing changes.
        if (i == View.NO_ID) {
            return;
        }
        RadioButton radioButton5 = (RadioButton) this.activity.findViewById(i);
        Log.d("Selected", radioButton5.getText().toString());
        // Each preset sets both the colour and the request code used to handle the later result.
        // -1 is opaque white as an ARGB int.
        if (radioButton.getId() == i) {
            this.activity.backgroundColor = -1;
            this.activity.requestCode = AppConfig.whiteRequestCode;
        } else if (radioButton2.getId() == i) {
            this.activity.backgroundColor = -14575885;
            this.activity.requestCode = AppConfig.blueRequestCode;
        } else if (radioButton3.getId() == i) {
            this.activity.backgroundColor = -769226;
            this.activity.requestCode = AppConfig.redRequestCode;
        } else if (radioButton4.getId() == i) {
            this.activity.requestCode = AppConfig.customColorRequestCode;
            new ColorPicker(this.activity, this.activity.backgroundColor, new PermissionPresenter(14, this)).dialog.show();
        }
    }
}
