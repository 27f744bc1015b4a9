package app.common.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbevia.framework.R;
import com.talbevia.framework.base.BaseToolbarActivity;

/**
 * Screen that goes through fragments step by step in one container: showFragment(i) shows the
 * fragment of entry i (made on first show) and hides the others.
 */
public abstract class StepFragmentActivity extends BaseToolbarActivity {

    /** A step's fragment class and its container; -1 uses R.id.tabcontent. */
    public static class FragmentEntry {
        public final Class<? extends Fragment> fragmentClass;
        public final int containerId;
        public Fragment fragment;

        public FragmentEntry(Class<? extends Fragment> fragmentClass, int containerId) {
            this.fragmentClass = fragmentClass;
            this.containerId = containerId;
        }
    }

    /** A step fragment that takes the activity results of its screen. */
    public interface Step {
        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }

    public FragmentEntry[] entries;
    public int currentIndex = -1;

    public abstract FragmentEntry[] getFragmentEntries();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entries = getFragmentEntries();
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < entries.length; i++) {
                entries[i].fragment = manager.findFragmentByTag("step_" + i);
            }
        }
    }

    public void showFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < entries.length; i++) {
            FragmentEntry entry = entries[i];
            if (i == index) {
                if (entry.fragment == null) {
                    entry.fragment = Fragment.instantiate(this, entry.fragmentClass.getName());
                    int container = entry.containerId != -1 ? entry.containerId : R.id.tabcontent;
                    transaction.add(container, entry.fragment, "step_" + i);
                } else {
                    transaction.show(entry.fragment);
                }
            } else if (entry.fragment != null) {
                transaction.hide(entry.fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
    }

    public void hideFragment(int index) {
        Fragment fragment = entries[index].fragment;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
        }
        if (currentIndex == index) {
            currentIndex = -1;
        }
    }

    /**
     * The fragment shown now, or null when none is shown or it is no Step.
     */
    public Step getCurrentFragment() {
        if (currentIndex < 0) {
            return null;
        }
        Fragment fragment = entries[currentIndex].fragment;
        return fragment instanceof Step ? (Step) fragment : null;
    }
}
