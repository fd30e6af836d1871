// Stands in for the KWT toolkit, which no registry serves: a canvas size in device pixels.
package jp.kitec.kwt

case class KSize(width: Int, height: Int)
