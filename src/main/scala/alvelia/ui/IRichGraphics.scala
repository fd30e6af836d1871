package alvelia.ui

/** The graphics that the canvas hands to its commands for drawing. */
trait IRichGraphics
