package alvelia.ui

import jp.kitec.kwt.KSize

/** A canvas that commands read their size and viewport from. */
trait ICanvas2D {
  def getKSize: KSize
  def getViewPort: ViewPort
  def repaint(): Unit
  def updateCurrentMousePos(x: Int, y: Int, modifiers: Int): Unit
}
