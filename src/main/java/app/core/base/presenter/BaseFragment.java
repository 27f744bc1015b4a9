package app.core.base.presenter;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment that keeps its content view and looks views up in it.
 */
public class BaseFragment extends Fragment {

    public View contentView;

    public <T extends View> T findViewById(int id) {
        return contentView != null ? contentView.<T>findViewById(id) : null;
    }
}
