package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this menu item's selections to the editor's exitFileMenuItemWidgetSelected handler.
 */
final class EoutEditor$14 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$14(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.exitFileMenuItemWidgetSelected(event);
    }
}
