/*
 * Opens a 400 by 300 window holding one dispatcher canvas that listens to its own AWT events. It
 * forwards wheel and key events to the dispatcher methods, while its mouse listener methods come
 * from the dispatcher trait.
 */
package alvelia.ui.example

import java.awt.{Canvas, Frame}
import java.awt.event._
import alvelia.ui._
import alvelia.ui.command._
import jp.kitec.kwt.KSize

/**
 * A canvas in a window: its null command prints each press, drag, release and double click in
 * diagram coordinates, and its view-control command zooms on wheel turns and prints the scale.
 */
object CanvasExample {
  def main(args: Array[String]): Unit = {
    val frame = new Frame("CanvasExample")
    frame.add(new ExampleCanvas)
    frame.setSize(400, 300)
    frame.addWindowListener(new WindowAdapter {
      override def windowClosing(e: WindowEvent): Unit = frame.dispose()
    })
    frame.setVisible(true)
  }
}

class ExampleCanvas extends Canvas with AWTCanvasCommandDispatcherTrait
    with MouseListener with MouseMotionListener with MouseWheelListener with KeyListener {
  val commandManager = new CommandManager
  private val viewPort = new ViewPort(0, 0, 1)
  def getKSize = KSize(getWidth, getHeight)
  def getViewPort = viewPort

  /**
   * A negative rotation zooms in, a positive one zooms out, and a zero rotation does nothing.
   */
  def mouseWheelMoved(e: MouseWheelEvent): Unit =
    if (e.getWheelRotation < 0) mouseWheelUp(e) else if (e.getWheelRotation > 0) mouseWheelDown(e)
  def keyPressed(e: KeyEvent): Unit = keyPress(e)
  def keyReleased(e: KeyEvent): Unit = keyRelease(e)
  def keyTyped(e: KeyEvent): Unit = {}

  /**
   * Returns true so each handler reports its event as handled, and flushes so each line shows at
   * once.
   */
  private def say(line: String) = { println(line); Console.flush(); true }

  setNullCommand(new CanvasCommand {
    def can = ExampleCanvas.this
    override def mousePress(x: Double, y: Double, mod: Int) = say(s"press $x $y")
    override def mouseDrag(x: Double, y: Double, mod: Int) = say(s"drag $x $y")
    override def mouseRelease(x: Double, y: Double, mod: Int) = say(s"release $x $y")
    override def mouseDoubleClicked(x: Double, y: Double, mod: Int) = say(s"double-click $x $y")
  })
  setViewControlCommand(new CanvasCommand {
    def can = ExampleCanvas.this
    override def wheelUp(x: Double, y: Double, mod: Int) = zoom(2)
    override def wheelDown(x: Double, y: Double, mod: Int) = zoom(0.5)
  })
  /**
   * Starting from 1, two wheel-up turns give scale 4. Since the viewport divides pixel offsets by
   * the scale, one pixel then spans a quarter of a diagram unit.
   */
  private def zoom(factor: Double) = { viewPort.scale *= factor; say(s"scale ${viewPort.scale}") }

  // Registers this canvas as its own listener, so AWT events reach the forwarding methods above
  // and the trait's handlers.
  addMouseListener(this); addMouseMotionListener(this); addMouseWheelListener(this); addKeyListener(this)
}
