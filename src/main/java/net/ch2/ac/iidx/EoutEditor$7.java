package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this button's selections to the editor's movieSetButtonWidgetSelected handler.
 */
final class EoutEditor$7 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$7(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.movieSetButtonWidgetSelected(event);
    }
}
