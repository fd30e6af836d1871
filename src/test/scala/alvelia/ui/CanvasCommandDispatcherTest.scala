/*
 * Drives the canvas dispatcher with AWT events and checks which command hears each event, in what
 * order lifecycle hooks run, and which diagram coordinates arrive, all through one log that the
 * recording commands write to. The viewport puts diagram point (10, -5) at the centre of the 200
 * by 100 canvas at scale 2, so device (100, 50) maps to (10, -5). JUnit builds a new instance for
 * each test, so the log, manager and canvas start fresh each time.
 */
package alvelia.ui

import java.awt.{Canvas, Point}
import java.awt.event.{InputEvent, KeyEvent, MouseEvent}
import java.awt.event.KeyEvent._
import scala.collection.mutable.ListBuffer
import alvelia.ui.command._
import jp.kitec.kwt.KSize
import org.junit.Assert._
import org.junit.Test

/**
 * Sized to 200 by 100 so that device (100, 50) is the canvas centre; repaint only counts calls.
 */
class TestCanvas(val commandManager: CommandManager, viewPort: ViewPort) extends Canvas with AWTCanvasCommandDispatcherTrait {
  var repaints = 0
  setSize(200, 100)
  def getKSize = KSize(getWidth, getHeight)
  def getViewPort = viewPort
  override def repaint(): Unit = repaints += 1
}

/** Logs every call it hears as "name event [x y]"; takes the keys in takes. */
class Rec(name: String, log: ListBuffer[String], val can: ICanvas2D) extends CanvasCommand {
  /**
   * Key codes that keyPress reports as taken; any other key returns false, which lets the
   * dispatcher offer it elsewhere.
   */
  var takes = Set[Int]()
  /**
   * Returns true, so every mouse handler claims its event.
   */
  private def rec(s: String) = { log += s"$name $s"; true }
  private def at(e: String, x: Double, y: Double) = rec(s"$e $x $y")
  override def mousePress(x: Double, y: Double, mod: Int) = at("press", x, y)
  override def mouseDrag(x: Double, y: Double, mod: Int) = at("drag", x, y)
  override def mouseRelease(x: Double, y: Double, mod: Int) = at("release", x, y)
  override def mouseMove(x: Double, y: Double, mod: Int) = at("move", x, y)
  override def mouseEntered(x: Double, y: Double, mod: Int) = at("enter", x, y)
  override def mouseExited(x: Double, y: Double, mod: Int) = at("exit", x, y)
  override def mouseDoubleClicked(x: Double, y: Double, mod: Int) = at("double", x, y)
  override def wheelUp(x: Double, y: Double, mod: Int) = at("wheelUp", x, y)
  override def wheelDown(x: Double, y: Double, mod: Int) = at("wheelDown", x, y)
  override def keyPress(keycode: Int, keymod: Int) = { rec(s"key $keycode"); takes(keycode) }
  override def keyReleased(keycode: Int, keymod: Int) = rec(s"keyReleased $keycode")
  override def drawCommand(g: IRichGraphics): Unit = rec("draw")
  override def play: Unit = rec("play")
  override def end: Unit = rec("end")
  override def restoration: Unit = rec("restoration")
  override def accelerate: Unit = rec("accelerate")
  override def updateInterface: Unit = rec("updateInterface")
}

class CanvasCommandDispatcherTest {
  val log = ListBuffer[String]()
  val manager = new CommandManager
  val viewPort = new ViewPort(10, -5, 2)
  val canvas = new TestCanvas(manager, viewPort)
  /**
   * Builds one recorder per role, all sharing the log and canvas; each name becomes the first word
   * of that recorder's log lines.
   */
  val List(active, mask, nul, arrow, view, accel) =
    List("active", "mask", "null", "arrow", "view", "accel").map(new Rec(_, log, canvas))
  // Shift alone maps to the mask command, so pressing Shift with SHIFT_MASK brings mask into play.
  manager.setMaskCommand(InputEvent.SHIFT_MASK, mask)

  /**
   * Every event is built as MOUSE_PRESSED with no modifiers; the dispatcher method that is called,
   * not the event id, picks the handler.
   */
  def mouse(x: Int, y: Int) = new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false)
  def press(code: Int, mod: Int = 0) = canvas.keyPress(new KeyEvent(canvas, KEY_PRESSED, 0L, mod, code, CHAR_UNDEFINED))
  def release(code: Int, mod: Int = 0) = canvas.keyRelease(new KeyEvent(canvas, KEY_RELEASED, 0L, mod, code, CHAR_UNDEFINED))
  /**
   * Compares the log against the expected lines and then clears it, so each check covers only what
   * happened since the previous one.
   */
  def heard(expected: String*) = { assertEquals(expected.toList, log.toList); log.clear() }
  /**
   * Clears the lifecycle lines that setMouseCommand logs.
   */
  def start(): Unit = { canvas.setMouseCommand(active); log.clear() }

  /**
   * Device (110, 40) maps to x = 10 + (110 - 100) / 2 = 15 and y = -5 + (40 - 50) / 2 = -10. After
   * the scale changes to 0.5, x = 10 + (80 - 100) / 0.5 = -30, which shows the command reads the
   * viewport live.
   */
  @Test def devicePixelsReachCommandsAsDiagramCoordinates(): Unit = {
    start()
    canvas.mousePressed(mouse(110, 40))
    heard("active press 15.0 -10.0")
    viewPort.scale = 0.5
    assertEquals(-30.0, active.devToRealX(80), 0)
    assertEquals(5.0, active.devToRealY(55), 0)
  }

  /**
   * The log is not cleared before the first check, so "null end" comes from
   * setMouseCommand(active) and the other lines come from switching back to null. multi has no
   * canvas of its own, yet it converts (100, 50) to (10, -5), so the dispatcher must give it this
   * canvas.
   */
  @Test def switchingEndsThePreviousCommandAndFallsBackToTheNullCommand(): Unit = {
    canvas.setMouseCommand(null)
    assertNull(canvas.getMouseCommand)
    canvas.setNullCommand(nul)
    canvas.setMouseCommand(active)
    val repaints = canvas.repaints
    canvas.setMouseCommand(null)
    heard("null end", "active end", "null updateInterface", "null play")
    assertSame(nul, canvas.getMouseCommand)
    assertTrue(canvas.repaints > repaints)

    val multi = new MultiCanvasCommand { override def mousePress(x: Double, y: Double, mod: Int) = { log += s"multi $x $y"; true } }
    canvas.setMouseCommand(multi)
    canvas.mousePressed(mouse(100, 50))
    heard("null end", "multi 10.0 -5.0")
  }

  /**
   * With the mask in play, (102, 52) maps to 10 + 2 / 2 = 11 and -5 + 2 / 2 = -4, and the raw
   * device point is kept as the current mouse position.
   */
  @Test def mouseEventsGoToTheMaskCommandWhenSetElseToTheActiveCommand(): Unit = {
    def all(x: Int, y: Int) = {
      val e = mouse(x, y)
      canvas.mousePressed(e); canvas.mouseDragged(e); canvas.mouseReleased(e)
      canvas.mouseMoved(e); canvas.mouseEntered(e); canvas.mouseExited(e)
    }
    val events = List("press", "drag", "release", "move", "enter", "exit")
    start()
    all(100, 50)
    heard(events.map(e => s"active $e 10.0 -5.0"): _*)
    press(VK_SHIFT, InputEvent.SHIFT_MASK)
    log.clear()
    all(102, 52)
    heard(events.map(e => s"mask $e 11.0 -4.0"): _*)
    assertEquals(new Point(102, 52), canvas.getCurrentMousePos())
  }

  /**
   * A lone click logs nothing, and the 350 ms sleep exceeds the window named in the test. While
   * the mask plays, neither command hears a double click.
   */
  @Test def twoClicksWithin300msAreADoubleClickOfTheActiveCommandUnlessAMaskPlays(): Unit = {
    def click() = canvas.mouseClicked(mouse(100, 50))
    start()
    click(); click()
    heard("active double 10.0 -5.0")
    Thread.sleep(350)
    click()
    heard()
    press(VK_SHIFT, InputEvent.SHIFT_MASK)
    log.clear()
    click(); click()
    heard()
  }

  /**
   * Device (120, 50) maps to x = 10 + 20 / 2 = 20.
   */
  @Test def wheelTurnsReachTheViewControlCommand(): Unit = {
    canvas.setViewControlCommand(view)
    canvas.mouseWheelUp(mouse(100, 50))
    canvas.mouseWheelDown(mouse(120, 50))
    canvas.updateViewControl()
    heard("view wheelUp 10.0 -5.0", "view wheelDown 20.0 -5.0", "view updateInterface")
  }

  /**
   * Active declines A (65) and UP (38) and takes DOWN (40). Only UP reaches the arrow command,
   * because A is not one of its keys. After clearMaskCommand the arrow command no longer hears UP.
   */
  @Test def theArrowKeyCommandSeesOnlyItsKeysAndOnlyThoseTheActiveCommandDeclines(): Unit = {
    start()
    canvas.setArrowKeyCommand(arrow)
    active.takes = Set(VK_DOWN)
    press(VK_A); press(VK_UP); press(VK_DOWN)
    heard("active key 65", "active key 38", "arrow key 38", "active key 40")
    canvas.clearMaskCommand()
    press(VK_UP)
    heard("active key 38")
  }

  /**
   * The active command sees Ctrl-S before the accelerator runs. After the mask ends, the mouse
   * goes to the active command again.
   */
  @Test def anAcceleratorRunsRestoresTheActiveCommandAndEndsTheMask(): Unit = {
    manager.setAccel(VK_S, InputEvent.CTRL_MASK, accel)
    start()
    press(VK_SHIFT, InputEvent.SHIFT_MASK)
    log.clear()
    press(VK_S, InputEvent.CTRL_MASK)
    heard("active key 83", "accel accelerate", "active restoration", "mask end")
    canvas.mousePressed(mouse(100, 50))
    heard("active press 10.0 -5.0")
  }

  /**
   * Escape (27) first reaches the active command, which is then restored and ended before the null
   * command plays.
   */
  @Test def escapeCancelsToTheNullCommand(): Unit = {
    canvas.setNullCommand(nul)
    canvas.setMouseCommand(active)
    log.clear()
    press(VK_ESCAPE)
    heard("active key 27", "active restoration", "active end", "null updateInterface", "null play")
    assertSame(nul, canvas.getMouseCommand)
  }

  /**
   * Releasing A while Shift is still held ends the mask and plays it again. Releasing Shift ends
   * the mask before the active command hears the release, and B then goes straight to the active
   * command.
   */
  @Test def theMaskFollowsTheHeldModifiers(): Unit = {
    start()
    press(VK_SHIFT, InputEvent.SHIFT_MASK)
    heard("active key 16", "active restoration", "mask play")
    press(VK_A, InputEvent.SHIFT_MASK)
    heard("active key 65")
    release(VK_A, InputEvent.SHIFT_MASK)
    heard("mask end", "mask play")
    release(VK_SHIFT)
    heard("mask end", "active keyReleased 16")
    press(VK_B)
    heard("active key 66")
  }

  /**
   * Checks the paint order: the mask is drawn first, so the active command draws over it.
   */
  @Test def drawPaintsTheMaskThenTheActiveCommand(): Unit = {
    start()
    press(VK_SHIFT, InputEvent.SHIFT_MASK)
    log.clear()
    canvas.draw(new IRichGraphics {})
    heard("mask draw", "active draw")
  }
}
