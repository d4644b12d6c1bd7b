/*
 * Holds a MutableLiveData<String> that is set to a fixed text at construction, so each observer
 * receives it as soon as it becomes active.
 */
package com.example.magictools.ui.dashboard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

    public final MutableLiveData<String> message;

    public DashboardViewModel() {
        message = new MutableLiveData<>();
        message.setValue("This is dashboard fragment");
    }
}
