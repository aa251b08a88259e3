package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sends this menu item's selections to the editor's openDecMenuItemWidgetSelected handler.
 */
final class EoutEditor$10 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$10(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.openDecMenuItemWidgetSelected(event);
    }
}
