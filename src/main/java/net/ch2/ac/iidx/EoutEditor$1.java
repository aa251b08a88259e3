package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends selections on the record tree to the editor's recordTreeWidgetSelected handler.
 */
final class EoutEditor$1 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$1(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.recordTreeWidgetSelected(event);
    }
}
