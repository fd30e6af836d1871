// Stands in for the KWT toolkit, which no registry serves: only the member this library calls.
package jp.kitec.kwt

import java.awt.event.KeyEvent

object KKeyEvent {
  /** True when keycode is the AWT key code KeyEvent.VK_<name> of the named key. */
  def isMatchKey(keycode: Int, name: String): Boolean =
    keycode == classOf[KeyEvent].getField("VK_" + name).getInt(null)
}
