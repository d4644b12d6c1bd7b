/*
 * Opens OtherInfoActivity with the user-information page address under the "url" extra. The intent
 * is explicit, built from the application context and started from the welcome activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.magictools.OtherInfoActivity;
import com.example.magictools.WelcomeActivity;

public final class UserInfoLinkListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public UserInfoLinkListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("url", "https://www.tools-site.example/userinfo");
        intent.setClass(this.activity.getApplicationContext(), OtherInfoActivity.class);
        this.activity.startActivity(intent);
    }
}
