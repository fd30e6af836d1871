package alvelia.ui

import jp.kitec.kwt.KSize

/**
 * Maps device pixels to diagram coordinates: (centerX, centerY) is the diagram point shown at the
 * canvas centre, and scale the device pixels per diagram unit.
 */
class ViewPort(var centerX: Double, var centerY: Double, var scale: Double) {
  def devToRealX(size: KSize, x: Int): Double = centerX + (x - size.width / 2.0) / scale
  def devToRealY(size: KSize, y: Int): Double = centerY + (y - size.height / 2.0) / scale
}
