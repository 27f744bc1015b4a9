package app.core.ui.stub.view;

import android.view.View;
import android.view.ViewStub;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewStubHolder {
    public ViewStub viewStub;
    public View hiddenView;

    public ViewStubHolder(ViewStub stub) {
        viewStub = stub;
    }

    @SensorsDataInstrumented
    public void hideOnClick(View view) {
        // The constructor does not set hiddenView, so it must be assigned before any click.
        hiddenView.setVisibility(View.GONE);
        // Records the click for SensorsData analytics after hiding.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
