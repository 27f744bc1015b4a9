package app.core.base.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lazily loading fragment: the view comes from getLayout() and is set up in initViews(); onLoad()
 * runs once the page is first shown (selected by its tab host, or as the visible page of its
 * pager, or plainly added), or right after creation with loadWhenCreated.
 * onFragmentResume()/onFragmentPause() follow the page being shown and hidden.
 */
public abstract class BaseFragment2 extends BaseFragment implements PagedListView {

    /** The view is made and initViews has run. */
    public boolean created;
    /** onLoad has run for the present view. */
    public boolean loadFinished;
    /** The page is the one its host shows. */
    public boolean foreground;
    /** onFragmentResume was dispatched and onFragmentPause not yet. */
    public boolean fragmentResumed;
    /** Load as soon as the view is made, shown or not. */
    public boolean loadWhenCreated;

    public abstract int getLayout();

    public abstract void initViews(View rootView);

    public void onLoad() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayout(), container, false);
        initViews(contentView);
        created = true;
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A child page counts as shown only while its parent page is.
        Fragment parent = getParentFragment();
        boolean parentShown = parent == null || (parent instanceof BaseFragment2
                ? ((BaseFragment2) parent).isForeground() : !parent.isHidden());
        if (parentShown && (foreground || (getUserVisibleHint() && !isHidden()))) {
            foreground = true;
            if (canDoLazyLoad()) {
                onLoad();
                setLoadFinished();
            }
            dispatchResume();
        } else if (loadWhenCreated && canDoLazyLoad()) {
            onLoad();
            setLoadFinished();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        created = false;
        loadFinished = false;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean canDoLazyLoad() {
        return created && !loadFinished;
    }

    public void setLoadFinished() {
        loadFinished = true;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Shown again after it had loaded, the page gets onFragmentResume; hidden, onFragmentPause.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (!foreground) {
            dispatchPause();
        } else if (loadFinished && isResumed()) {
            dispatchResume();
        }
    }

    public void setSelected(boolean selected) {
        setForeground(selected);
    }

    public void dispatchResume() {
        if (created && !fragmentResumed) {
            fragmentResumed = true;
            onFragmentResume();
        }
    }

    public void dispatchPause() {
        if (fragmentResumed) {
            fragmentResumed = false;
            onFragmentPause();
        }
    }

    /**
     * Scrolls the first list in the page back to its start.
     */
    public void scrollToTop() {
        RecyclerView list = findRecyclerView(contentView);
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns true when the fragment handled the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadMoreFailed() {
    }
}
