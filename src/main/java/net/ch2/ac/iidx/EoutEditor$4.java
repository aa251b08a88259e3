package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends the volume scale's selections to the editor's volumeScaleWidgetSelected handler.
 */
final class EoutEditor$4 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$4(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.volumeScaleWidgetSelected(event);
    }
}
