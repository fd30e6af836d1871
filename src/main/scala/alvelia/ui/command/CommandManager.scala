package alvelia.ui.command

import scala.collection.mutable

/** Holds the accelerators (key code and modifiers to a command) and mask commands (modifiers to a command). */
class CommandManager {
  private val accels = mutable.Map[(Int, Int), KeyBinding]()
  private val masks = mutable.Map[Int, Command]()

  def setAccel(keycode: Int, keymod: Int, c: Command): Unit = accels((keycode, keymod)) = new KeyBinding(c)

  /** Returns null when nothing is bound. */
  def getAccel(keycode: Int, keymod: Int): KeyBinding = accels.getOrElse((keycode, keymod), null)

  def setMaskCommand(keymod: Int, c: Command): Unit = masks(keymod) = c

  /** Returns null when no command is registered for exactly these modifiers. */
  def getMaskCommand(keymod: Int): Command = masks.getOrElse(keymod, null)
}

/** An accelerator's binding: getObject is the bound command. */
class KeyBinding(command: Command) {
  def getObject: AnyRef = command
}
