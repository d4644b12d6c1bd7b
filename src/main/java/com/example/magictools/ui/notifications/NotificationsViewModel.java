/*
 * An empty ViewModel: it survives configuration changes but carries no data.
 */
package com.example.magictools.ui.notifications;

import androidx.lifecycle.ViewModel;

/**
 * View model of the collage screen; it holds no state yet.
 */
public class NotificationsViewModel extends ViewModel {

    public NotificationsViewModel() {
    }
}
