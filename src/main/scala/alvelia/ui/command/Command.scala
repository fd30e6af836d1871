/*
 * Declares the mouse, wheel and key handlers, the draw call and the lifecycle hooks that a canvas
 * calls on its commands. Every handler does nothing and returns false by default, so a command
 * overrides only the events it wants.
 */
package alvelia.ui.command

import alvelia.ui.IRichGraphics

/** A command driven by a canvas. Each handler does nothing by default; true means it took the event. */
trait Command {
  def mouseMove(x: Int, y: Int, mod: Int): Boolean = false
  def mousePress(x: Int, y: Int, mod: Int): Boolean = false
  def mouseDrag(x: Int, y: Int, mod: Int): Boolean = false
  def mouseRelease(x: Int, y: Int, mod: Int): Boolean = false
  def mouseDoubleClicked(x: Int, y: Int, mod: Int): Boolean = false
  def mouseEntered(x: Int, y: Int, mod: Int): Boolean = false
  def mouseExited(x: Int, y: Int, mod: Int): Boolean = false
  def wheelUp(x: Int, y: Int, mod: Int): Boolean = false
  def wheelDown(x: Int, y: Int, mod: Int): Boolean = false

  def keyPress(keycode: Int, keymod: Int): Boolean = false
  def keyReleased(keycode: Int, keymod: Int): Boolean = false

  def drawCommand(g: IRichGraphics): Unit = {}

  /**
   * Hooks with no result and no event data; each is empty here, so overriding any of them is
   * optional.
   */
  def play: Unit = {}
  def end: Unit = {}
  def restoration: Unit = {}
  def accelerate: Unit = {}
  def updateInterface: Unit = {}
}
