/*
 * Stand-in for the GUI builder's resource helper, which no package registry serves: a small
 * working replacement with only the members that EoutEditor calls, written from its callers.
 */
package com.cloudgarden.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class SWTResourceManager {
    private static final HashMap<Object, Resource> resources = new HashMap<Object, Resource>();
    private static final List<Widget> users = new ArrayList<Widget>();

    /**
     * Remembers the widget; once the last remembered widget is disposed, the cached colours and
     * images are disposed.
     */
    public static void registerResourceUser(Widget widget) {
        users.add(widget);
        widget.addDisposeListener(e -> {
            users.remove(widget);
            if (users.isEmpty()) {
                dispose();
            }
        });
    }

    public static Color getColor(int red, int green, int blue) {
        RGB rgb = new RGB(red, green, blue);
        Color color = (Color) resources.get(rgb);
        if (color == null) {
            color = new Color(Display.getDefault(), rgb);
            resources.put(rgb, color);
        }
        return color;
    }

    /**
     * Loads the image from the classpath resource at path, once.
     */
    public static Image getImage(String path) {
        Image image = (Image) resources.get(path);
        if (image == null) {
            try (InputStream in = SWTResourceManager.class.getClassLoader().getResourceAsStream(path)) {
                image = new Image(Display.getDefault(), in);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read image resource " + path, e);
            }
            resources.put(path, image);
        }
        return image;
    }

    private static void dispose() {
        for (Resource resource : resources.values()) {
            resource.dispose();
        }
        resources.clear();
    }
}
