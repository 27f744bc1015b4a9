/*
 * Keeps saved view hierarchy state for recycler holders in a map keyed by item id. saveViewState
 * reuses or creates the ViewState for a holder's id and fills it from holder.itemView, and
 * restoreViewState pushes a stored entry back into the views. Both return at once when
 * shouldSaveViewState is false. The map and each ViewState are Parcelable, so all saved states can
 * be written to a Parcel and rebuilt.
 */
package com.talbevia.framework.cement;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.collection.LongSparseArray;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.talbevia.framework.R;
import com.talbevia.framework.cement.BaseViewHolder;

/**
 * Saves and restores the view hierarchy state of {@link BaseViewHolder}s, keyed by item id.
 */
public class ViewHolderState extends LongSparseArray<ViewHolderState.ViewState> implements Parcelable {

    public void restoreViewState(BaseViewHolder holder) {
        if (!holder.shouldSaveViewState()) {
            return;
        }
        // A missing entry means this id was never saved, so the views keep whatever state binding
        // gave them.
        ViewState state = get(holder.getItemId());
        if (state != null) {
            state.restoreHierarchyState(holder.itemView);
        }
    }

    public void saveViewState(BaseViewHolder holder) {
        if (!holder.shouldSaveViewState()) {
            return;
        }
        // An existing state is refilled rather than replaced, so entries for view ids that an
        // earlier save wrote but this one does not are kept.
        ViewState state = get(holder.getItemId());
        if (state == null) {
            state = new ViewState();
        }
        state.saveHierarchyState(holder.itemView);
        // Needed for a newly created state; for an existing one it stores the same object again.
        put(holder.getItemId(), state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is a count, then one long id and one ViewState per entry; CREATOR reads in
        // exactly this order, so both sides must change together.
        int size = size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeLong(keyAt(i));
            dest.writeParcelable(valueAt(i), 0 /* parcelableFlags */);
        }
    }

    public ViewHolderState() {
        super(10);
    }
    public ViewHolderState(int capacity) {
        super(capacity);
    }

    public static final Creator<ViewHolderState> CREATOR =
            new Creator<ViewHolderState>() {
                @Override public ViewHolderState createFromParcel(Parcel source) {
                    int size = source.readInt();

                    // The stored count doubles as the initial capacity, so rebuilding needs no
                    // growth.
                    ViewHolderState state = new ViewHolderState(size);
                    for (int i = 0; i < size; i++) {
                        state.put(source.readLong(),
                                (ViewState) source.readParcelable(ViewState.class.getClassLoader()));
                    }
                    return state;
                }

                @Override public ViewHolderState[] newArray(int size) {
                    return new ViewHolderState[size];
                }
            };

    /** State for a single model's views. */
    public static class ViewState extends SparseArray<Parcelable> implements Parcelable {

        public ViewState() {}

        public void restoreHierarchyState(View view) {
            // View.restoreHierarchyState matches entries by view id, so an id-less root gets the
            // same placeholder id that saveHierarchyState used; otherwise its saved entry would
            // not be found.
            int originalId = view.getId();
            if (originalId == View.NO_ID) {
                view.setId(R.id.view_model_state_saving_id);
            }
            view.restoreHierarchyState(this);
            // Put back even when it was NO_ID, so the placeholder never outlives the call.
            view.setId(originalId);
        }

        public void saveHierarchyState(View view) {
            // View#saveHierarchyState only saves the view's state if its ID is set.
            // Temporarily ensure it has one if it does not.
            int originalId = view.getId();
            if (originalId == View.NO_ID) {
                view.setId(R.id.view_model_state_saving_id);
            }
            view.saveHierarchyState(this);
            view.setId(originalId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            int size = size();

            // Keys and values go into parallel arrays; the private constructor pairs index i of
            // one with index i of the other.
            int[] keys = new int[size];
            Parcelable[] parcelables = new Parcelable[size];
            for (int i = 0; i < size; i++) {
                keys[i] = keyAt(i);
                parcelables[i] = valueAt(i);
            }

            dest.writeInt(size);
            dest.writeIntArray(keys);
            dest.writeParcelableArray(parcelables, flags);
        }

        public static final Creator<ViewState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ViewState>() {
            @Override public ViewState createFromParcel(Parcel source, ClassLoader loader) {
                // Size comes first so the key array is allocated at the length readIntArray
                // expects.
                final int size = source.readInt();

                int[] keys = new int[size];
                source.readIntArray(keys);

                Parcelable[] parcelables = source.readParcelableArray(loader);

                return new ViewState(size, keys, parcelables);
            }

            @Override public ViewState[] newArray(int size) {
                return new ViewState[size];
            }
        });

        private ViewState(int size, int[] keys, Parcelable[] parcelables) {
            super(size);
            for (int i = 0; i < size; i++) {
                put(keys[i], parcelables[i]);
            }
        }
    }
}
