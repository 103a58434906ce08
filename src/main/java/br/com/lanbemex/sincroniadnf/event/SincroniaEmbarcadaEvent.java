/*
 * CDI event carrying a JavaFX parent Window; the window is null when the event is built with the
 * no-argument constructor, and set after construction when the one-argument constructor is used.
 */
package br.com.lanbemex.sincroniadnf.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class SincroniaEmbarcadaEvent
        extends RJEvent {

    private Window parentWindow;

    public Window getParentWindow() {
        return parentWindow;
    }

    public void setParentWindow(Window parentWindow) {
        this.parentWindow = parentWindow;
    }

    public SincroniaEmbarcadaEvent() {
        super();
    }

    public SincroniaEmbarcadaEvent(Window parentWindow) {
        this();
        setParentWindow(parentWindow);
    }

}
