// Stand-in for the drag-select-recyclerview library: turns the ranges a drag covers into
// selection changes on the app's ISelectionHandler.
package com.michaelflisar.dragselectrecyclerview;

import java.util.HashSet;

public class DragSelectionProcessor {

    /**
     * Simple: the item the drag starts on is selected, every item between it and the finger is
     * selected, and items the finger leaves again are deselected.
     */
    public enum Mode {
        Simple
    }

    public interface ISelectionHandler {

        HashSet<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler selectionHandler;
    private Mode mode = Mode.Simple;

    public DragSelectionProcessor(ISelectionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    void onSelectionStarted(int start) {
        selectionHandler.updateSelection(start, start, true, true);
    }

    /**
     * Items start..end (inclusive) entered (isSelected true) or left (false) the dragged range.
     */
    void onSelectChange(int start, int end, boolean isSelected) {
        selectionHandler.updateSelection(start, end, isSelected, false);
    }

    void onSelectionFinished(int end) {
        // Simple mode has nothing to settle once the finger lifts.
    }
}
