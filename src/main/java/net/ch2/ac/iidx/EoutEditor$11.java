package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this menu item's selections to the editor's openCsvMenuItemWidgetSelected handler.
 */
final class EoutEditor$11 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$11(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.openCsvMenuItemWidgetSelected(event);
    }
}
