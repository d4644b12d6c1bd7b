/*
 * A fragment that, each time its view is created, loads an ad when AppConfig.adEnabled is set and
 * then starts ContentActivity straight away. onResume and onPause report page start and page end
 * to PageTracker under one fixed name. The constructor registers a MessageHandler with code 9 for
 * this instance.
 */
package com.example.magictools.ui.content;

import config.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.listeners.MessageHandler;

import com.example.magictools.ContentActivity;
import com.example.magictools.R;

import app.net.PageTracker;

import java.util.ArrayList;
import java.util.Map;

import common.ContentItem;

import org.json.JSONObject;

import ads.AdLoader;

public class ContentFragment extends Fragment {

    public Integer selectedIndex = 0;
    public final ArrayList<ContentItem> cachedItems = new ArrayList<>();
    public final ArrayList<Map<String, JSONObject>> pendingItems = new ArrayList<>();

    public ContentFragment() {
        new MessageHandler(9, this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_content_new, container, false);

        Log.d("@@@广告是否打开", Boolean.toString(AppConfig.adEnabled));
        if(AppConfig.adEnabled) {
            new AdLoader(9).loadAd(this.getActivity(), this.getContext());
        }

        // This runs on every onCreateView, so each view recreation, such as after a configuration
        // change, starts ContentActivity again.
        Intent intent = new Intent(this.getContext(), ContentActivity.class);
        startActivity(intent);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Start and end use the same page name, so PageTracker can pair each onResume with the
        // onPause that follows it.
        PageTracker.onPageStart(this.getActivity(), "ContentFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        PageTracker.onPageEnd(this.getActivity(), "ContentFragment");
        super.onPause();
    }
}
