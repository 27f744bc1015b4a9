/*
 * Saves the text typed into a holder's EditText with ViewHolderState and writes that state into a
 * Parcel. It then reads the Parcel back as a new ViewHolderState, which puts the text into a
 * different EditText in a new holder. Neither view has an id at any point.
 */
package com.talbevia.framework.cement;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.talbevia.find.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** a holder's view state saved, carried through a Parcel and put back into a new holder. */
@RunWith(RobolectricTestRunner.class)
public class ViewHolderStateTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Wraps a bare view and opts in to state saving through shouldSaveViewState.
     */
    static final class EditHolder extends BaseViewHolder {
        EditHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean shouldSaveViewState() {
            return true;
        }
    }

    @Test
    public void savedStateComesBackThroughAParcel() {
        // A set-up activity gives the EditTexts a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText typed = new EditText(activity);
        typed.setText("写了一半的回答");
        ViewHolderState states = new ViewHolderState();
        states.saveViewState(new EditHolder(typed));
        // the view lent its state an id for the saving only
        assertEquals(View.NO_ID, typed.getId());

        Parcel parcel = Parcel.obtain();
        states.writeToParcel(parcel, 0);
        // Reading must start where writing began; without rewinding, CREATOR would read from past
        // the written data.
        parcel.setDataPosition(0);
        ViewHolderState restored = ViewHolderState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        EditText fresh = new EditText(activity);
        restored.restoreViewState(new EditHolder(fresh));
        assertEquals("写了一半的回答", fresh.getText().toString());
        assertEquals(View.NO_ID, fresh.getId());
    }
}
