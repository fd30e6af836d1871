package alvelia.ui.command

import alvelia.ui.ICanvas2D

/** A command shared by several canvases; it converts through the canvas that drives it now. */
trait MultiCanvasCommand extends CanvasCommand {
  private var currentCanvas: ICanvas2D = null

  def setCurrentCanvas(c: ICanvas2D): Unit = currentCanvas = c

  def can: ICanvas2D = currentCanvas
}
