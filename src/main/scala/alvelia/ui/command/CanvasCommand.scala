package alvelia.ui.command

import alvelia.ui._

/**
 * Mouse commands receives mouse and key input from the canvas
 * Mouse coordintes given to the commands are converted to real diagram coordinats
 * through the canvas view port.
 *
 */
trait CanvasCommand extends Command {
    /**
     * xx and yy are Doubles, so each call resolves to the Double overload below rather than back
     * to itself. If devToReal returned Ints, these would recurse without end.
     */
    override def mouseMove(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); mouseMove(xx, yy, mod) }
    override def mousePress(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); mousePress(xx, yy, mod) }
    override def mouseDrag(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); mouseDrag(xx, yy, mod) }
    override def mouseRelease(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); mouseRelease(xx, yy, mod) }
    override def mouseDoubleClicked(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); mouseDoubleClicked(xx, yy, mod) }
    override def mouseEntered(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); mouseEntered(xx, yy, mod) }
    override def mouseExited(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); mouseExited(xx, yy, mod) }

    override def wheelUp(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); wheelUp(xx, yy, mod) }
    override def wheelDown(x: Int, y: Int, mod: Int): Boolean = { val (xx, yy) = devToReal(x, y); wheelDown(xx, yy, mod) }

    /**
     * The Double handlers return false by default. Subclasses override these, while the Int
     * versions only convert coordinates.
     */
    def mouseMove(x: Double, y: Double, mod: Int) = false
    def mousePress(x: Double, y: Double, mod: Int) = false
    def mouseDrag(x: Double, y: Double, mod: Int) = false
    def mouseRelease(x: Double, y: Double, mod: Int) = false
    def mouseDoubleClicked(x: Double, y: Double, mod: Int) = false
    def mouseEntered(x: Double, y: Double, mod: Int) = false
    def mouseExited(x: Double, y: Double, mod: Int) = false

    def wheelUp(x: Double, y: Double, mod: Int) = false
    def wheelDown(x: Double, y: Double, mod: Int) = false

    /**
     * Converts device coordinates to diagram coordinates
     * @param x x coordinates
     * @param y y coordinate
     * @return converted coordinate pair
     */
    def devToReal(x: Int, y: Int) = {
        // Size and viewport are read once, so both axes convert against the same canvas state.
        val size = can.getKSize
        val vp = can.getViewPort
        (vp.devToRealX(size, x), vp.devToRealY(size, y))
    }

    def devToRealX(x: Int) = can.getViewPort.devToRealX(can.getKSize, x)
    def devToRealY(y: Int) = can.getViewPort.devToRealY(can.getKSize, y)

    /**
     * Supplies the viewport and size that every conversion in this trait depends on.
     */
    def can: ICanvas2D
}
