package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this button's selections to the editor's songSet2ButtonWidgetSelected handler.
 */
final class EoutEditor$3 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$3(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.songSet2ButtonWidgetSelected(event);
    }
}
