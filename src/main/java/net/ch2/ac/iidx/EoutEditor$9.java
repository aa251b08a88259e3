package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this button's selections to the editor's layerSetButtonWidgetSelected handler.
 */
final class EoutEditor$9 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$9(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.layerSetButtonWidgetSelected(event);
    }
}
