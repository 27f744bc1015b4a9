package app.core.ui.stub.view;

import android.view.View;
import android.view.ViewStub;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewStubHolder {
    public ViewStub viewStub;
    /** The view the stub inflated; the holder's owner sets it on first inflate. */
    public View expandView;

    public ViewStubHolder(ViewStub stub) {
        viewStub = stub;
    }

    @SensorsDataInstrumented
    public void hideOnClick(View view) {
        // The constructor does not set expandView, so it must be assigned before any click.
        expandView.setVisibility(View.GONE);
        // Records the click for SensorsData analytics after hiding.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onCloseClick(View view) {
        hideOnClick(view);
    }
}
