package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this button's selections to the editor's titleSetButtonWidgetSelected handler.
 */
final class EoutEditor$8 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$8(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.titleSetButtonWidgetSelected(event);
    }
}
