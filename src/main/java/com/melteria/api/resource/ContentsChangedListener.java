package com.melteria.api.resource;

/** Listener for individual slot content changes. */
@FunctionalInterface
public interface ContentsChangedListener<S> {

    /**
     * Called when a slot's contents change.
     *
     * @param index the slot index that changed
     * @param previousContents the previous contents of the slot
     */
    void onChanged(int index, S previousContents);
}
