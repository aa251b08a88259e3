package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends the movie delay scale's selections to the editor's movieDelayScaleWidgetSelected handler.
 */
final class EoutEditor$6 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$6(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.movieDelayScaleWidgetSelected(event);
    }
}
