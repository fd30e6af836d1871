/*
 * Adapts AWT mouse and key events to the coordinate-and-modifier handlers of
 * CanvasCommandDispatcherTrait by passing on each event's x and y (or key code) and its modifier
 * mask. It also keeps the last reported mouse position and repaints whenever the mouse command
 * changes.
 */
package alvelia.ui

import java.awt.event._
import alvelia.ui.command._
import java.awt.Point

/**
 * Handles command dispatch
 */
trait AWTCanvasCommandDispatcherTrait extends CanvasCommandDispatcherTrait {

    def mouseWheelUp(e: MouseEvent) {
        mouseWheelUp(e.getX, e.getY, e.getModifiers)
    }
    def mouseWheelDown(e: MouseEvent) {
        mouseWheelDown(e.getX, e.getY, e.getModifiers)
    }

    /**
     * Mutated in place by updateCurrentMousePos and handed out directly by getCurrentMousePos, so
     * callers see later updates.
     */
    protected var currentMouse = new Point()

    override def setMouseCommand(c: Command) {
        super.setMouseCommand(c)
        // Runs after the base call, so the repaint sees the newly installed command.
        repaint()
    }

    /**
     * The modifiers argument is ignored; only x and y are stored.
     */
    def updateCurrentMousePos(x: Int, y: Int, modifiers: Int) {
        currentMouse.x = x
        currentMouse.y = y
    }

    def mouseClicked(e: MouseEvent) {
        mouseClicked(e.getX, e.getY, e.getModifiers)
    }

    def mousePressed(e: MouseEvent) {
        mousePressed(e.getX, e.getY, e.getModifiers)
    }

    def mouseReleased(e: MouseEvent) {
        mouseReleased(e.getX, e.getY, e.getModifiers)
    }

    def mouseDragged(e: MouseEvent) {
        mouseDragged(e.getX, e.getY, e.getModifiers)
    }

    def mouseMoved(e: MouseEvent) {
        mouseMoved(e.getX, e.getY, e.getModifiers)
    }

    def mouseEntered(e: MouseEvent) {
        mouseEntered(e.getX, e.getY, e.getModifiers)
    }

    def mouseExited(e: MouseEvent) {
        mouseExited(e.getX, e.getY, e.getModifiers)
    }

    def keyPress(e: KeyEvent) {
        keyPress(e.getKeyCode, e.getModifiers)
    }

    def keyRelease(e: KeyEvent) {
        keyRelease(e.getKeyCode, e.getModifiers)
    }

    def getCurrentMousePos() = currentMouse

}
