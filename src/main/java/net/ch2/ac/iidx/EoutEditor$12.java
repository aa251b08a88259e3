package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this menu item's selections to the editor's saveFileMenuItemWidgetSelected handler.
 */
final class EoutEditor$12 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$12(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.saveFileMenuItemWidgetSelected(event);
    }
}
