package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this menu item's selections to the editor's saveAsMenuItemWidgetSelected handler.
 */
final class EoutEditor$13 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$13(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.saveAsMenuItemWidgetSelected(event);
    }
}
