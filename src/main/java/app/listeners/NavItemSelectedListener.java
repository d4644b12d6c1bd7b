package app.listeners;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.example.magictools.MainActivity;
import com.example.magictools.R;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Item listener of the main shell's bottom navigation (kind 5, target the MainActivity). It
 * replaces the one NavigationUI set, so it navigates to the tab's destination itself.
 */
public final class NavItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public NavItemSelectedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (kind) {
            case 5:
            default:
                MainActivity activity = (MainActivity) target;
                return NavigationUI.onNavDestinationSelected(item,
                        Navigation.findNavController(activity, R.id.nav_host_fragment));
        }
    }
}
