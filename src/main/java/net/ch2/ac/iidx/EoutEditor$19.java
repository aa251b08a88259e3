package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this menu item's selections to the editor's aboutMenuItemWidgetSelected handler.
 */
final class EoutEditor$19 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$19(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.aboutMenuItemWidgetSelected(event);
    }
}
