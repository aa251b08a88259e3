package net.ch2.ac.iidx;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Three listeners share modeMenuItemWidgetSelected, so only the event tells them apart.
 */
final class EoutEditor$15 extends SelectionAdapter {
    final EoutEditor editor;
    
    EoutEditor$15(EoutEditor editor) {
        super();
        this.editor = editor;
    }
    
    public void widgetSelected(SelectionEvent event) {
        editor.modeMenuItemWidgetSelected(event);
    }
}
