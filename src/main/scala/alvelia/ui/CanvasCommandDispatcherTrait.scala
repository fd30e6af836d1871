/*
 * Routes canvas input to command objects held in option slots. A mask command, chosen by the
 * command manager from the key modifiers, takes pointer events ahead of the active mouse command.
 * A view-control command gets wheel events and view updates, and an arrow-key command gets
 * navigation keys that the active command declines. setMouseCommand swaps the active command and
 * falls back to the null command when given null.
 */
package alvelia.ui

import alvelia.ui.command._
import jp.kitec.kwt._

trait CanvasCommandDispatcherTrait extends ICanvas2D {
  protected var _activeCommand: Option[Command] = None
  /**
   * Set from commandManager.getMaskCommand on key events; while defined it overrides
   * _activeCommand for pointer events and is drawn beneath it.
   */
  protected var _activeMaskCommand: Option[Command] = None
  protected var _arrowKeyCommand: Option[Command] = None
  protected var _viewControlCommand: Option[Command] = None
  protected var _nullCommand: Option[Command] = None

  def commandManager: CommandManager
  
  def draw(g : IRichGraphics) {
    _activeMaskCommand.foreach { _.drawCommand(g) }
    _activeCommand.foreach { _.drawCommand(g) }
  }
  
  /**
   * Also makes c the active command, which ends whatever command was active.
   */
  def setNullCommand(c: Command) {
    _nullCommand = Option(c)
    setMouseCommand(c)
  }

  def getNullCommand(): Command = _nullCommand.getOrElse(null)
    
  def setArrowKeyCommand(m: Command) {
    _arrowKeyCommand = Option(m)
  }

  def clearMaskCommand() {
    _arrowKeyCommand = None
  }

  def setViewControlCommand(c: Command) = _viewControlCommand = Option(c)

  def getViewControlCommand(): Command = _viewControlCommand.getOrElse(null)

  /** Called by someone when the view states are changed. */
  def updateViewControl() {
    _viewControlCommand.foreach { _.updateInterface }
  }

  def getMouseCommand(): Command = _activeCommand.getOrElse(null)

  def setMouseCommand(c: Command) {
    // The outgoing command is ended before the slot changes, even when c is the same instance.
    _activeCommand.foreach { _.end }
    if (c != null) { _activeCommand = Option(c) }
    else  {
      // Null restarts the null command through updateInterface and play; with no null command set,
      // the slot becomes None.
      _activeCommand = _nullCommand
      _nullCommand.foreach { nc =>
        nc.updateInterface
        nc.play
      }
    }
    // Multi-canvas commands are told which canvas now drives them.
    _activeCommand match {
      case Some(m: MultiCanvasCommand) => m.setCurrentCanvas(this)
      case _ =>
    }
    repaint
  }

  def mouseWheelUp(x: Int, y: Int, modifiers: Int) {
    _viewControlCommand.foreach { _.wheelUp(x, y, modifiers) }
  }

  def mouseWheelDown(x: Int, y: Int, modifiers: Int) {
    _viewControlCommand.foreach { _.wheelDown(x, y, modifiers) }
  }

  /**
   * Time of the last counted click in milliseconds; starting at 0 makes the first click never a
   * double click.
   */
  private var clicktime = 0L

  def mouseClicked(x: Int, y: Int, modifiers: Int) {
    updateCurrentMousePos(x, y, modifiers)

    // Returning before clicktime is updated means clicks made while a mask command is active never
    // start a double click.
    if (_activeMaskCommand.isDefined) return
    val curtime = System.currentTimeMillis
    // Two clicks within 300 ms count as a double click.
    if (curtime - clicktime < 300) {
      // Example: clicks at 1000 and 1250 ms differ by 250, so this fires; a third click at 1400
      // differs by 150 and fires again.
      _activeCommand.foreach { _.mouseDoubleClicked(x, y, modifiers) }
    }
    clicktime = curtime
  }

  def mousePressed(x: Int, y: Int, modifiers: Int) {
    updateCurrentMousePos(x, y, modifiers)

    _activeMaskCommand.orElse(_activeCommand).foreach { _.mousePress(x, y, modifiers) }
  }

  def mouseReleased(x: Int, y: Int, modifiers: Int) {
    updateCurrentMousePos(x, y, modifiers)

    _activeMaskCommand.orElse(_activeCommand).foreach { _.mouseRelease(x, y, modifiers) }
  }

  def mouseDragged(x: Int, y: Int, modifiers: Int) {
    updateCurrentMousePos(x, y, modifiers)

    _activeMaskCommand.orElse(_activeCommand).foreach { _.mouseDrag(x, y, modifiers) }
  }

  def mouseMoved(x: Int, y: Int, modifiers: Int) {
    updateCurrentMousePos(x, y, modifiers)

    _activeMaskCommand.orElse(_activeCommand).foreach { _.mouseMove(x, y, modifiers) }
  }

  def mouseEntered(x: Int, y: Int, modifiers: Int) {
    updateCurrentMousePos(x, y, modifiers)

    _activeMaskCommand.orElse(_activeCommand).foreach { _.mouseEntered(x, y, modifiers) }
  }

  def mouseExited(x: Int, y: Int, modifiers: Int) {
    updateCurrentMousePos(x, y, modifiers)

    _activeMaskCommand.orElse(_activeCommand).foreach { _.mouseExited(x, y, modifiers) }
  }

  def isArrowKey(keycode: Int): Boolean = {
    import KKeyEvent._
    return isMatchKey(keycode, "UP") ||
      isMatchKey(keycode, "DOWN") ||
      isMatchKey(keycode, "LEFT") ||
      isMatchKey(keycode, "RIGHT") ||
      isMatchKey(keycode, "PAGE_UP") ||
      isMatchKey(keycode, "PAGE_DOWN") ||
      isMatchKey(keycode, "HOME")
  }

  def keyPress(keycode: Int, keymod: Int) {
    val mc = commandManager
    // A true result from keyPress consumes the key. The arrow-key command is asked only when the
    // active command declines and the key is a navigation key.
    if ((_activeCommand.isDefined && _activeCommand.get.keyPress(keycode, keymod)) ||
      (_arrowKeyCommand.isDefined && isArrowKey(keycode) && _arrowKeyCommand.get.keyPress(keycode, keymod))) {
      return
    } else {
      val kc = mc.getAccel(keycode, keymod)
      if (kc != null) {
        // An accelerator runs its command, then the active command is restored and any mask
        // command is ended and cleared.
        kc.getObject.asInstanceOf[Command].accelerate
        _activeCommand.foreach { _.restoration }

        if (_activeMaskCommand.isDefined) {
          _activeMaskCommand.get.end
          _activeMaskCommand = None
        }
      } else if (KKeyEvent.isMatchKey(keycode, "ESCAPE")) {
        _activeCommand.foreach { _.restoration }
        // Escape cancels the active command and returns to the null command.
        setMouseCommand(null)
        repaint()
      } else {
        val c = mc.getMaskCommand(keymod)
        // The mask slot changes only when the modifiers map to a different command; a null result
        // just ends and clears the old one.
        if (c != _activeMaskCommand.getOrElse(null)) {
          _activeMaskCommand.foreach { _.end }
          _activeMaskCommand = Option(c)
          _activeMaskCommand.foreach { ac =>
            _activeCommand.foreach { _.restoration }

            ac.play
          }
        }
      }
    }
  }

  def keyRelease(keycode: Int, keymod: Int) {
    val mc = commandManager

    // The mask is ended on every release and reselected from the remaining modifiers, so releasing
    // one of two held modifiers can replay a mask; the active command sees the release only when
    // no mask results.
    if (_activeMaskCommand.isDefined) {
      _activeMaskCommand.get.end
      _activeMaskCommand = None

    }
    _activeMaskCommand = Option(mc.getMaskCommand(keymod))
    if (_activeMaskCommand.isDefined) {
      _activeMaskCommand.get.play
    }
    else if (_activeCommand.isDefined) {
      _activeCommand.get.keyReleased(keycode, keymod)
    }
    repaint
  }

}
