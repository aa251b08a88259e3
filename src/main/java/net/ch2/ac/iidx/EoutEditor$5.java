package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this button's selections to the editor's songSet3buttonWidgetSelected handler, lowercase
 * b.
 */
final class EoutEditor$5 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$5(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.songSet3buttonWidgetSelected(event);
    }
}
